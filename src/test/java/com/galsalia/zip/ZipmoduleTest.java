/*
 * Tests the zip module and its container proxy against real files in a JUnit temporary folder.
 * extract must unpack only the entries under the named subfolder, drop that prefix, keep entries
 * that climb out of the destination from escaping, and leave a missing zip without effect.
 * zipDirectory must store each file under its path relative to the root and report a missing
 * folder with a message. The container must place children one below another or side by side
 * according to its layout property.
 */
package com.galsalia.zip;

import static com.galsalia.soyfullerette.SoyFulleretteStart.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import com.galsalia.soyfullerette.SoyFulleretteActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipmoduleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ZipmoduleModule module = new ZipmoduleModule();

	@Test
	public void extractStripsTheSubdirAndKeepsEntriesInsideTheFolder() throws Exception {
		File zip = folder.newFile("folleto.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Directory entries get no body. Each file's body is its own entry name, so the reads
			// below check both the content and where the file landed.
			for (String name : new String[] { "pkg/", "pkg/img/", "pkg/img/a.txt", "pkg/../../fuera.txt", "pkg/leeme.txt", "pkg/sin/carpeta.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) {
					out.write(name.getBytes());
				}
			}
		}
		// dest lies two levels below the temporary root. pkg/../../fuera.txt would resolve to
		// out/fuera.txt if the name were kept whole, or to the root's fuera.txt if only the pkg
		// prefix were stripped, and the last two asserts check both places.
		File dest = new File(folder.getRoot(), "out/dest");
		dest.mkdirs();

		module.extract("file://" + zip, "file://" + dest, "pkg");
		// A zip that does not exist must not throw; the test only expects dest to be left as the
		// first call made it.
		module.extract("file://" + folder.getRoot() + "/no-existe.zip", "file://" + dest, "pkg");

		// The pkg prefix is gone, so pkg/img/a.txt lands at dest/img/a.txt.
		assertEquals("pkg/img/a.txt", new String(Files.readAllBytes(new File(dest, "img/a.txt").toPath())));
		assertEquals("pkg/leeme.txt", new String(Files.readAllBytes(new File(dest, "leeme.txt").toPath())));
		assertEquals("pkg/sin/carpeta.txt", new String(Files.readAllBytes(new File(dest, "sin/carpeta.txt").toPath())));
		assertFalse(new File(folder.getRoot(), "out/fuera.txt").exists());
		assertFalse(new File(folder.getRoot(), "fuera.txt").exists());
	}

	@Test
	public void zipDirectoryZipsEveryFileOfTheTreeByItsPath() throws Exception {
		File dir = folder.newFolder("fotos");
		new File(dir, "sub").mkdirs();
		Files.write(new File(dir, "a.jpg").toPath(), new byte[] { 1 });
		Files.write(new File(dir, "sub/a.jpg").toPath(), new byte[] { 4 });
		Files.write(new File(dir, "sub/b.jpg").toPath(), new byte[] { 2, 3 });
		File zip = new File(folder.getRoot(), "fotos.zip");

		// On success the exact result is the prefix "files: " with nothing after it.
		assertEquals("files: ", module.zipDirectory("file://" + dir, "file://" + zip));
		List<String> names = new ArrayList<String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			// The order of entries is not pinned, so the names are sorted first. Only the three
			// files are expected, under forward-slash relative paths and with no directory
			// entries.
			zipFile.stream().forEach(entry -> names.add(entry.getName()));
		}
		Collections.sort(names);
		assertEquals(List.of("a.jpg", "sub/a.jpg", "sub/b.jpg"), names);

		assertEquals("Directory does not exists!!", module.zipDirectory("file://" + folder.getRoot() + "/nada", "file://" + zip));
	}

	@Test
	public void containerArrangesChildrenByItsLayoutProperty() throws Exception {
		// show draws into an activity, so one is started first.
		Robolectric.buildActivity(SoyFulleretteActivity.class).setup();
		ViewGroup vertical = (ViewGroup) show(new ExampleProxy(), "zip-container", "layout", "vertical");
		ViewGroup horizontal = (ViewGroup) show(new ExampleProxy(), "zip-container", "layout", "horizontal");
		for (ViewGroup container : new ViewGroup[] { vertical, horizontal }) {
			for (int i = 0; i < 2; i++) {
				// Each container gets two children of 100x50.
				container.addView(new View(container.getContext()), new ViewGroup.LayoutParams(100, 50));
			}
			container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			container.layout(0, 0, 480, 800);
		}
		// Placed one below the other, the second child starts at top 50; placed side by side, it
		// starts at left 100.
		assertEquals(50, vertical.getChildAt(1).getTop());
		assertEquals(0, vertical.getChildAt(1).getLeft());
		assertEquals(100, horizontal.getChildAt(1).getLeft());
	}
}
