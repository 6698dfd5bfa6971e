/*
 * Runs an interactive session inside JUnit so that Robolectric's runner supplies the Android
 * environment. main hands the class to JUnitCore, which calls run. start installs the package info
 * and builds the activity, and MainActivityTest reuses it so both see the same signature. print
 * renders the visible widgets after startup and after each input line, and every line acts on the
 * one activity built at the start.
 */
package info.b8y.namefortune20150221;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// Starts MainActivity in Robolectric, prints its screen, then reads lines from standard input:
// a line equal to a shown button's label taps it, any other line is typed into the name field.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// JUnitCore is used instead of calling run directly, because only the Robolectric runner
		// sets up the Android classes the activity needs.
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is 0 only when run passed; each failure's trace has already gone to
		// standard error.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	// Installs the app as Android's package manager would, signed with the launcher's own
	// stand-in certificate (not the publisher's), and starts MainActivity.
	static ActivityController<MainActivity> start() {
		// The signatures must be in place before setup(), because setup() drives the activity
		// through create, start and resume, and that is when it can read its package signatures.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.signatures = new Signature[] {new Signature("0123456789abcdef")};
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void run() throws Exception {
		MainActivity activity = start().get();
		print(activity);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		// The loop ends at end of input; each line acts on the same activity, so state carries
		// over between lines.
		while ((line = in.readLine()) != null) {
			View tapped = null;
			for (int i = 0; i < activity.lout.getChildCount(); i++) {
				View v = activity.lout.getChildAt(i);
				// If several shown buttons carry the same label, the last one in child order is
				// tapped, because later matches overwrite tapped.
				if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().equals(line)) {
					tapped = v;
				}
			}
			if (tapped != null) {
				tapped.performClick();
			} else if (activity.ed.isShown()) {
				activity.ed.getText().append(line);
			}
			print(activity);
		}
	}

	private static void print(MainActivity activity) {
		System.out.println("----");
		// The latest toast stays recorded, so once one appears it is printed again on every later
		// call.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (int i = 0; i < activity.lout.getChildCount(); i++) {
			View v = activity.lout.getChildAt(i);
			if (!v.isShown()) {
				continue;
			}
			// EditText and Button are both TextView subclasses, so they must be tested before the
			// plain TextView case or they would print as bare text.
			if (v instanceof AdView) {
				System.out.println("[ad banner]");
			} else if (v instanceof EditText) {
				EditText ed = (EditText) v;
				System.out.println("field: " + (ed.length() > 0 ? ed.getText() : ed.getHint()));
			} else if (v instanceof Button) {
				System.out.println("[" + ((Button) v).getText() + "]");
			} else if (v instanceof TextView) {
				System.out.println(((TextView) v).getText().toString().trim());
			}
		}
		// peek does not consume the intent, so once an activity is started it is reported on every
		// later print.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		if (intent != null) {
			System.out.println("started: " + intent);
		}
		System.out.println("finishing: " + activity.isFinishing());
	}
}
