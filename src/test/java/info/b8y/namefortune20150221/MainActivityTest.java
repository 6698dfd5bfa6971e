/*
 * Checks MainActivity's screen under Robolectric. Each test builds a fresh activity through
 * Launcher.start, so every one runs with the package signature set there. The tests cover the
 * toast and finishing at startup, the result text for several names, the field's input filter, and
 * each of the three buttons. check types a name and taps the first button, and assertResultsHidden
 * describes the screen before any check.
 */
package info.b8y.namefortune20150221;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each test assigns this field through check or Launcher.start before it asserts anything.
	 */
	private MainActivity activity;

	private void check(String name) {
		activity = Launcher.start().get();
		// The field starts empty, so after the append it holds the name, minus any characters its
		// filter drops.
		activity.ed.getText().append(name);
		activity.btn1.performClick();
	}

	private String s(int id) {
		// Expected texts come from the loaded resources, so the assertions still hold when the
		// wording of the strings changes.
		return activity.getString(id);
	}

	private void assertResultsHidden() {
		assertEquals(View.VISIBLE, activity.ed.getVisibility());
		assertEquals(View.GONE, activity.tv1.getVisibility());
		assertEquals(View.GONE, activity.tv4.getVisibility());
		assertEquals(View.GONE, activity.tv5.getVisibility());
	}

	@Test
	public void startShowsTheScreenAndRefusesTheStandInCertificate() {
		// Even though the signature check refuses the package and finishes the activity, setup
		// still builds the whole screen, so the labels and hint can be checked.
		activity = Launcher.start().get();
		assertEquals(s(R.string.inemailad), activity.ed.getHint().toString());
		assertEquals(s(R.string.check), activity.btn1.getText().toString());
		assertEquals(s(R.string.move), activity.btn2.getText().toString());
		assertEquals(s(R.string.close), activity.btn3.getText().toString());
		assertResultsHidden();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(s(R.string.nohonmono), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aForeignClassInThePackageFileIsRefusedToo() throws Exception {
		// The package file is copied to a temporary file and gains an empty class entry under a
		// package outside the app's. Closing the zip file system in the try block writes that
		// entry back into the copy.
		Path copy = Files.createTempFile("foreign", ".ap_");
		copy.toFile().deleteOnExit();
		Files.copy(Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir), copy,
				StandardCopyOption.REPLACE_EXISTING);
		try (FileSystem zip = FileSystems.newFileSystem(copy)) {
			Files.createDirectories(zip.getPath("org/example"));
			Files.createFile(zip.getPath("org/example/Foreign.class"));
		}
		// sourceDir must point at the modified copy before start, so that the class listing the
		// activity reads includes the added entry.
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = copy.toString();
		activity = Launcher.start().get();
		// One toast more than the start with the app's own file: the foreign class's.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void checkANameShowsItsFortuneAndTheCharacterThatMakesItLucky() {
		check("abc");
		// The result echoes the name after the label, followed by two line breaks.
		assertEquals(s(R.string.hyouka) + " abc\n\n", activity.tv1.getText().toString());
		assertEquals(s(R.string.kore) + " " + s(R.string.p6) + "\n", activity.tv4.getText().toString());
		assertEquals(s(R.string.mousukosi) + "σ]\n", activity.tv5.getText().toString());
		assertEquals(View.GONE, activity.ed.getVisibility());
	}

	@Test
	public void aTotalOnATargetIsLucky() {
		check("bi");
		assertEquals(s(R.string.kore) + " " + s(R.string.p2) + "\n", activity.tv4.getText().toString());
		// When the total lands on a target, the hint view shows the praise text instead of a
		// missing-character hint.
		assertEquals(s(R.string.iine), activity.tv5.getText().toString());
	}

	@Test
	public void aTwoDigitSumIsReducedAgain() {
		check("zzzzzzzzzzz"); // 11 × 8 = 88, a target; 8 + 8 = 16, then 1 + 6 = 7
		assertEquals(s(R.string.kore) + " " + s(R.string.p7) + "\n", activity.tv4.getText().toString());
		assertEquals(s(R.string.iine), activity.tv5.getText().toString());
	}

	@Test
	public void aZeroTotalHasNoFortuneAndNoTarget() {
		check("0, ");
		// Nothing follows the label but a space, and the hint view stays hidden.
		assertEquals(s(R.string.kore) + " \n", activity.tv4.getText().toString());
		assertEquals(View.GONE, activity.tv5.getVisibility());
	}

	@Test
	public void theFieldTakesOnlyAcceptedCharacters() {
		activity = Launcher.start().get();
		// The filter applies to text appended in code, not only to typed keys, so the '@' never
		// reaches the field.
		activity.ed.getText().append("a@b");
		assertEquals("ab", activity.ed.getText().toString());
	}

	@Test
	public void checkWithAnEmptyFieldChangesNothing() {
		check("");
		assertResultsHidden();
	}

	@Test
	public void moveOpensTheFortuneWebsite() {
		activity = Launcher.start().get();
		activity.btn2.performClick();
		// Unlike the peek in Launcher, this call consumes the recorded intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.fortune.example/", intent.getDataString());
	}

	@Test
	public void closeFinishesTheScreen() {
		activity = Launcher.start().get();
		// Startup already leaves the activity finishing because of the refused signature, so the
		// flag is cleared first; without the reset the assertion would pass without the click.
		shadowOf(activity).resetIsFinishing();
		activity.btn3.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingTheScreenDestroysIt() {
		ActivityController<MainActivity> controller = Launcher.start();
		// The activity goes from resumed through pause, stop and destroy, and the test passes only
		// if none of those steps throws.
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
}
