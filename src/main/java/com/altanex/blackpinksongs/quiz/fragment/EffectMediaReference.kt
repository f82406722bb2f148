/*
 * Exposes PlayFragment's effectMedia as a mutable property reference bound to one fragment, with
 * get and set acting on that receiver.
 */
package com.altanex.blackpinksongs.quiz.fragment

import android.media.MediaPlayer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class EffectMediaReference(fragment: PlayFragment) :
    MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as PlayFragment).effectMedia
    }

    /**
     * A null or non-MediaPlayer value makes this cast throw.
     */
    override fun set(value: Any?) {
        (receiver as PlayFragment).effectMedia = value as MediaPlayer
    }

    override fun getOwner(): KDeclarationContainer {
        return PlayFragment::class
    }

    override val name: String
        get() = "effectMedia"

    override fun getSignature(): String {
        return "getEffectMedia()Landroid/media/MediaPlayer;"
    }
}
