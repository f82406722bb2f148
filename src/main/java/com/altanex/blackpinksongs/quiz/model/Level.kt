/*
 * Describes a quiz level; level_opened is its only mutable property.
 */
package com.altanex.blackpinksongs.quiz.model

import java.util.ArrayList

data class Level(
    val level_id: Int,
    val level_name: String,
    val initial_seconds: Int,
    var level_opened: Boolean,
    val hit_list: ArrayList<String>
)
