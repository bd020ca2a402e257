/*
 * Holds the name and identity text views of one inflated search-result row, so binding does not
 * look them up again.
 */
package com.brirolin.feature.device.binding.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.feature.device.binding.R

internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.name)
    val identity: TextView = view.findViewById(R.id.identity)
}
