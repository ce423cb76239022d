/*
 * Shows the bitmap held in InstallTracker.pendingBitmap in a crop view whose frame is fixed at 1:1
 * when the intent's is_profile extra is true and at 16:9 otherwise. The crop button goes to a
 * ClickDispatcher with code 12. The toolbar menu rotates the image in 90-degree steps. Leaving by
 * back or by the home arrow reports an error to InstallTracker.pendingCallback. This activity only
 * reads InstallTracker's pending fields, so a caller fills them before starting it.
 */
package com.pelrolor.nootric

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Button

import app.callbacks.ClickDispatcher

import app.meal.ToolbarBaseActivity

import com.canhub.cropper.CropImageView

import tracking.InstallTracker

class CropActivity : ToolbarBaseActivity() {
    lateinit var cropView: CropImageView

    override fun onBackPressed() {
        super.onBackPressed()
        // Tells whoever waits on the crop that none was made; the ?. call skips this when no
        // callback is pending.
        InstallTracker.pendingCallback?.error(null, Throwable("CropError"))
        overridePendingTransition(R.anim.ks4, R.anim.ks5)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_screen_model)
        overridePendingTransition(R.anim.ks6, R.anim.ks7)

        setupToolbar()
        setToolbarTitle(getString(R.string.cropper_instructions))

        val bitmap: Bitmap? = InstallTracker.pendingBitmap

        cropView = findViewById(R.id.cropImageView)
        cropView.setImageBitmap(bitmap)

        // Profile images get a square frame and all other images a 16:9 frame, and the user cannot
        // change either one.
        if (intent.getBooleanExtra("is_profile", false)){
            cropView.setAspectRatio(1, 1)
            cropView.setFixedAspectRatio(true)
        }else{
            cropView.setAspectRatio(16, 9)
            cropView.setFixedAspectRatio(true)
        }
        cropView.cropShape = CropImageView.CropShape.RECTANGLE
        cropView.scaleType = CropImageView.ScaleType.FIT_CENTER

        val button = findViewById<Button>(R.id.button_crop)
        button.setOnClickListener(ClickDispatcher(this, 12))

    }
    override fun onCreateOptionsMenu(menu: Menu) : Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.nootric_menu_crop, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_rotate_left) {
            cropView.rotateImage(-90)
        } else if (item.itemId == R.id.action_rotate_right) {
            cropView.rotateImage(90)
        }

        // Returns true for every item, unknown ones included, so every menu event counts as
        // consumed.
        return true
    }

}
