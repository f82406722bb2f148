/*
 * Shows each Level as one row of a list: it fills the row's number, name and hit count, then sets
 * the status icon and whether the row is enabled from level_opened. The row whose position equals
 * App.lastLevelId shows progress within the level rather than the total.
 */
package com.altanex.blackpinksongs.quiz.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.altanex.blackpinksongs.quiz.App
import com.altanex.blackpinksongs.quiz.R
import com.altanex.blackpinksongs.quiz.model.Level

class LevelListAdapter(private val activity: Activity, private val items: List<Level>) :
    ArrayAdapter<Level>(activity, 0, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViewCopy = convertView
        // A layout is inflated only when ListView has no recycled row to hand over, so most calls
        // reuse an existing view.
        if (convertViewCopy == null) {
            val inflater = LayoutInflater.from(activity)
            convertViewCopy = inflater.inflate(R.layout.level_item, parent, false)
        }
        // A fresh ViewHolder is built on every call and is not stored on the view, so the
        // findViewById lookups run for every bind.
        val holder = ViewHolder(convertViewCopy)
        val item = items[position]

        // The shown number is 1-based; position 0 displays "1".
        holder.index?.text = (position + 1).toString()
        holder.txtLevelName?.text = item.level_name
        // The list position, not item.level_id, is compared with App.lastLevelId. For example,
        // with lastHitId 4 and 30 hits, the text is "Hit 5 / 30".
        if(position == App.lastLevelId) holder.txtLevelCount?.text = "Hit ${App.lastHitId + 1} / ${item.hit_list.size}"
        else holder.txtLevelCount?.text = "${item.hit_list.size} Hits"

        // Both branches set the background and the enabled state, because a recycled row keeps
        // whatever the previous item set.
        if(!item.level_opened){
            convertViewCopy!!.findViewById<View>(R.id.levelStat).background = ContextCompat.getDrawable(activity, R.drawable.ic_closed_level)
            convertViewCopy.isEnabled = false
        }
        else {
            convertViewCopy!!.findViewById<View>(R.id.levelStat).background = ContextCompat.getDrawable(activity, R.drawable.ic_play_level)
            convertViewCopy.isEnabled = true
        }


        return convertViewCopy
    }

    /**
     * Each field is null if the row or the matching child view is absent, so the callers use safe
     * calls.
     */
    class ViewHolder(row: View?) {
        var txtLevelName: TextView? = row?.findViewById(R.id.txtLevelName)
        var txtLevelCount: TextView? = row?.findViewById(R.id.txtLevelCount)
        var index: TextView? = row?.findViewById(R.id.index)
    }
}
