/*
 * Coroutine body run from SplashActivity: it calls findChapterById(0) on a new ChapterDatabase,
 * then posts a LaunchRunnable carrying the stored intent to the UI thread. create copies the
 * activity and intent into a fresh instance for each continuation, and invoke runs that copy with
 * Unit.
 */
package app.buy;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import dalderel.com.question.activities.SplashActivity;

import app.callbacks.ChapterDatabase;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import tasks.LaunchRunnable;

public final class SplashLaunchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivity activity;
    public final Intent intent;

    public SplashLaunchTask(SplashActivity splashActivity, Intent intent2, Continuation continuation) {
        super(2, continuation);
        this.activity = splashActivity;
        this.intent = intent2;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SplashLaunchTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SplashLaunchTask(this.activity, this.intent, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption result is rethrown before any work; with no suspension points, the
        // body finishes in one call.
        ResultKt.throwOnFailure(result);
        Activity activityVar = this.activity;
        // Throws NullPointerException at once if activity is null.
        activityVar.getClass();
        new ChapterDatabase(activityVar).findChapterById(0);
        activityVar.runOnUiThread(new LaunchRunnable(activityVar, 10, this.intent));
        return Unit.INSTANCE;
    }
}
