/*
 * Builds the level selection screen. Nine locked placeholder levels are appended after
 * App.levelList, and the combined list is shown through LevelListAdapter. Tapping an opened level
 * replaces the hostFragment container with a PlayFragment that receives the level's level_id. The
 * transaction is put on the back stack, so pressing back returns to this list.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.altanex.blackpinksongs.quiz.App
import com.altanex.blackpinksongs.quiz.R
import com.altanex.blackpinksongs.quiz.adapter.LevelListAdapter
import com.altanex.blackpinksongs.quiz.model.Level

class LevelFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_level, container, false)
        // Locked placeholder levels shown after the real ones
        val tempLevelList: MutableList<Level> = ArrayList()
        // The range 0..8 is inclusive and yields nine placeholders. Each is created with
        // level_opened false, so it is drawn locked and ignored by the click handler below.
        for(i in 0..8){
            tempLevelList.add(Level(i, "Comming Soon", 30, false, ArrayList()))
        }
        // The + operator builds a new list, leaving App.levelList unchanged. Placeholders
        // therefore occupy the positions after the real levels.
        view.findViewById<ListView>(R.id.levelList).adapter = LevelListAdapter(requireActivity(), App.levelList + tempLevelList)
        view.findViewById<ListView>(R.id.levelList).onItemClickListener =
            object : AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The item is read back from the adapter, so both real levels and placeholders
                    // arrive here.
                    val level = parent!!.getItemAtPosition(position) as Level
                    // This check is what makes tapping a locked row do nothing.
                    if(level.level_opened) {
                        val bundle = Bundle()
                        // The level_id is passed rather than the position, so PlayFragment
                        // receives the level's own id.
                        bundle.putInt("level_id", level.level_id)
                        val playFragment = PlayFragment()
                        playFragment.arguments = bundle
                        // The first two animations play on the forward replace and the last two
                        // play when the back stack is popped.
                        activity!!.supportFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                            .addToBackStack(null)
                            .replace(R.id.hostFragment, playFragment)
                            .commit()
                    }

                }
            }
        return view
    }
}
