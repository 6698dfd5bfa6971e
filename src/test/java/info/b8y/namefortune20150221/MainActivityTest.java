package info.b8y.namefortune20150221;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	private String s(int id) {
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
		Path copy = Files.createTempFile("foreign", ".ap_");
		copy.toFile().deleteOnExit();
		Files.copy(Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir), copy,
				StandardCopyOption.REPLACE_EXISTING);
		try (FileSystem zip = FileSystems.newFileSystem(copy)) {
			Files.createDirectories(zip.getPath("org/example"));
			Files.createFile(zip.getPath("org/example/Foreign.class"));
		}
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = copy.toString();
		activity = Launcher.start().get();
		// One toast more than the start with the app's own file: the foreign class's.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
