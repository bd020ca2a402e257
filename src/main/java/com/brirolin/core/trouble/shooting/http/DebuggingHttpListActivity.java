package com.brirolin.core.trouble.shooting.http;

import com.brirolin.feature.development.toolkit.HttpInterceptListActivity;

/**
 * The trouble-shooting entry to the list of intercepted HTTP calls.
 */
public class DebuggingHttpListActivity extends HttpInterceptListActivity {
}
