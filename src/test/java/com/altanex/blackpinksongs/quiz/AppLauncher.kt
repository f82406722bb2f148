/*
 * Drives the app by hand from a JUnit run. run() starts the launcher activity, then reads one
 * command per line and applies it to the showing dialog, or else to the current activity's window.
 * After each command, show() advances the main looper, and follow() starts each activity the app
 * asked for, swapping the controller, until none is left. printScreen() then lists the visible
 * views and saves an image. The controller holds the activity on screen, and lastToast keeps a
 * toast from being printed twice.
 */
package com.altanex.blackpinksongs.quiz

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.FileOutputStream

/**
 * The start, not a test: runs the app in its host, Robolectric, as Android would (the manifest's application,
 * then its launcher activity, following every activity that the app starts), prints the screen, saves it to
 * target/screen.png and takes commands from standard input. See README.md.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<out Activity>
    private var lastToast: Toast? = null

    @Test
    fun run() {
        Host.prepare()
        // Robolectric only records this intent; follow() then builds the activity from it.
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName))
        follow()
        // Host.pass runs at least one frame, so even 0.0 lets the first layout and the posted
        // callbacks run.
        Host.pass(0.0)
        printScreen()
        show()
        println("commands: tap ID_NAME | item POSITION | back | wait SECONDS | quit")
        while (true) {
            // The end of input ends the loop. A blank line splits into one empty word, which gets
            // "unknown command".
            val words = (readLine() ?: break).trim().split(Regex("\\s+"))
            val dialog = showingDialog()
            val root = (dialog?.window ?: controller.get().window).decorView
            when (words[0]) {
                "tap" -> root.findViewById<View>(app.resources.getIdentifier(words[1], "id", app.packageName))
                    ?.performClick() ?: println("no view ${words[1]}")
                "item" -> {
                    // The adapter position is mapped to a child through the first visible
                    // position: item 5 with row 3 shown first clicks child 2.
                    val list = findList(root)!!
                    val position = words[1].toInt()
                    list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, 0)
                }
                "back" -> if (dialog != null) dialog.onBackPressed() else controller.get().onBackPressed()
                "wait" -> Host.pass(words[1].toDouble())
                "quit" -> break
                else -> println("unknown command")
            }
            show()
        }
    }

    /**
     * The latest dialog counts only while it is still showing.
     */
    private fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun findList(view: View): AdapterView<*>? = when {
        view is AdapterView<*> && view.isShown -> view
        // The search goes depth first, and the first shown adapter view wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /** Lets the looper run and follows the activities that the app starts, then prints the screen. */
    private fun show() {
        // The loop repeats while follow() handled an intent, so a chain of started activities
        // settles before the screen is printed.
        do Host.pass(0.0) while (follow())
        printScreen()
    }

    /** Starts the next activity that the app asked for, as Android would; false when there is none. */
    private fun follow(): Boolean {
        // Each call takes one recorded intent off the queue.
        val intent = shadowOf(app).nextStartedActivity ?: return false
        // An implicit intent has no component, so it lands here too. It is printed, not started,
        // and counts as followed, so show() checks for more.
        if (intent.component?.packageName != app.packageName) {
            val shared = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
            println("== leaves the app: ${intent.action} ${intent.dataString ?: ""} ${shared ?: ""}")
            return true
        }
        // The order is the one a device uses: pause the old activity, create and resume the new
        // one, then stop the old one, destroying it only if it is finishing.
        val previous = if (::controller.isInitialized) controller.pause() else null
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        controller = Robolectric.buildActivity(activityClass, intent).setup()
        previous?.stop()
        if (previous?.get()?.isFinishing == true) previous.destroy()
        return true
    }

    /** Prints the visible views' ids and texts, of the activity and of a dialog, a new toast, and saves target/screen.png. */
    private fun printScreen() {
        val decor = controller.get().window.decorView
        println("== ${controller.get().javaClass.simpleName}")
        printViews(decor)
        val dialog = showingDialog()
        dialog?.let { println("== dialog"); printViews(it.window!!.decorView) }
        ShadowToast.getLatestToast()?.takeIf { it != lastToast }?.let {
            lastToast = it
            println("== toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialog?.window?.decorView?.let {
            // The dialog is drawn centred: on a 480x800 screen, a 400x300 dialog is shifted by 40
            // and 250.
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
        }
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printViews(view: View) {
        // An invisible or fully transparent view hides its whole subtree from the listing.
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return
        // App resource ids carry package byte 0x7f in the top eight bits, so 0x7f0a0012 ushr 24 is
        // 0x7f. Ids with any other top byte print no name.
        val name = if (view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.toString().orEmpty()
        val checked = if (view is Checkable) " checked=${view.isChecked}" else ""
        // A view with neither a name nor text prints nothing, but its children are still visited.
        if (name.isNotEmpty() || text.isNotEmpty()) println("  $name ${if (text.isEmpty()) "" else "\"$text\""}$checked")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i))
    }
}
