/*
 * Sends the user to the app's Play Store listing, either through the in-app review flow or by
 * opening the store page. The review path first requests a ReviewInfo asynchronously, and once
 * that completes, launchReviewFlow shows the review dialog. The other two methods open the listing
 * directly with an intent. Outcomes of the review flow are only logged, apart from the two
 * exception types handled in openGooglePlayCommentBySdk.
 */
package com.brirolin.module.login.google

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.jvm.JvmStatic

class MarketHelper {

    companion object {

        @JvmStatic
        fun openGooglePlayCommentBySdk(context: Context) {
            // The catch only sees exceptions thrown while creating the manager or starting the
            // request; failures of the request itself reach launchReviewFlow through the task.
            // Exceptions of any other type are dropped without feedback.
            try {
                val manager = ReviewManagerFactory.create(context)
                val request = manager.requestReviewFlow()

                request.addOnCompleteListener { task ->
                    launchReviewFlow(manager, context, task)
                }
            } catch (e: Exception) {
                if (e is GooglePlayServicesNotAvailableException) {
                    Toast.makeText(
                        context,
                        "GooglePlayServicesNotAvailable please check",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (e is UserRecoverableAuthException) {
                    // Starts the intent carried by the exception so the user can resolve the
                    // problem.
                    context.startActivity(e.intent)
                }
            }

        }

        private fun launchReviewFlow(
            manager: ReviewManager,
            context: Context,
            task: Task<ReviewInfo>
        ) {
            // We can get the ReviewInfo object
            if (task.isSuccessful) {
                // On success the ReviewInfo is used to launch the dialog; on failure no dialog is
                // shown, and both error branches only log the exception.
                val reviewInfo: ReviewInfo = task.result
                Log.e("ReviewAPI", "Launch success: $reviewInfo")

                // The context must be an Activity here, or the cast throws ClassCastException
                // inside the completion listener.
                val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                flow.addOnFailureListener { e ->
                    logReviewFailure(e)
                }
                flow.addOnSuccessListener {
                    Log.e("ReviewAPI", "启动应用内评价弹窗成功 ")
                }
                flow.addOnCanceledListener {
                    logReviewCanceled()

                }
            } else // There was some problem, continue regardless
                if (task.exception is ApiException) {
                    Log.e("ReviewAPI", "Error: ${task.exception}")
                } else {
                    Log.e("ReviewAPI", "Error: ${task.exception}")
                }

        }

        @JvmStatic
        fun openGooglePlayCommentPage(context: Context) {
            val packageName = context.packageName
            // showAllReviews=true is added to the web listing URL. This method catches no
            // ActivityNotFoundException, so one would reach the caller.
            val uriString = "https://play.google.com/store/apps/details?id=$packageName" +
                    "&showAllReviews=true"
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
            )
        }

        @JvmStatic
        fun openGooglePlayReview(context: Context) {
            val packageName = context.packageName
            val uri: Uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                goToMarket.setPackage("com.android.vending")
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                val url = "https://play.google.com/store/apps/details?id=$packageName"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        private fun logReviewFailure(e: Exception) {
            Log.e("ReviewAPI", "启动应用内评价弹窗失败 $e")
        }

        private fun logReviewCanceled() {

            Log.e("ReviewAPI", "启动应用内评价弹窗取消 ")
        }
    }
}
