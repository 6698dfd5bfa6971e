// Stand-in for the Android runtime's dex reading, which Robolectric lacks: a shadow of DexFile
// that opens the package file as a zip and lists its .class entries as the dex's classes.
package info.b8y.namefortune20150221;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {
	// The cookie that the runtime hands back to getClassNameList: here the list of class names.
	@Implementation
	protected static Object openDexFileNative(String sourceName, String outputName, int flags,
			ClassLoader loader, @ClassName("[Ldalvik.system.DexPathList$Element;") Object elements)
			throws IOException {
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(sourceName)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// Only .class entries count here. A classes.dex inside the file is not read, as
				// the runtime would read it.
				if (name.endsWith(".class")) {
					names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
				}
			}
		}
		return names.toArray(new String[0]);
	}

	@Implementation
	protected static String[] getClassNameList(Object cookie) {
		return (String[]) cookie;
	}
}
