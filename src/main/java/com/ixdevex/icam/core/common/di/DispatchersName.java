/*
 * Names the three dispatcher kinds: Default, IO and Unconfined.
 */
package com.ixdevex.icam.core.common.di;

public enum DispatchersName {

    Default, IO, Unconfined
}
