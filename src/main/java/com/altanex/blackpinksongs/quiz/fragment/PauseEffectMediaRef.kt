/*
 * Gives a bound, writable property reference to the fragment's effectMedia, so the player can be
 * read or replaced through the reference.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.media.MediaPlayer
import kotlin.jvm.internal.MutablePropertyReference0Impl

class PauseEffectMediaRef(fragment: PlayFragment): MutablePropertyReference0Impl(
    fragment,
    PlayFragment::class.java,
    "effectMedia",
    "getEffectMedia()Landroid/media/MediaPlayer;",
    0
) {
    override fun get(): Any? {
        return (this.receiver as PlayFragment).effectMedia
    }

    /**
     * A null value fails the cast to MediaPlayer and throws.
     */
    override fun set(value: Any?) {
        (this.receiver as PlayFragment).effectMedia = value as MediaPlayer
    }
}
