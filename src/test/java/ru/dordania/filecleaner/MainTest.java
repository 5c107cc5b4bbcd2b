/*
 * Tests that call Main.main with a directory path and a keep count, and check that only the oldest
 * subdirectories are removed. makeDirs fills the temporary root with d1 to dN, each holding a
 * nested directory and a file, plus one plain top-level file; each test then checks what remains.
 */
package ru.dordania.filecleaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File makeDirs(int count) throws Exception {
        File parent = temp.getRoot();
        for (int i = 1; i <= count; i++) {
            File dir = new File(parent, "d" + i);
            Files.createDirectories(new File(dir, "nested").toPath());
            Files.write(new File(dir, "file.txt").toPath(), new byte[] {1});
            // The pause gives each directory a distinct creation time, so d1 is oldest and dN
            // newest.
            Thread.sleep(30);
        }
        // A top-level regular file, checked later to confirm that plain files are never deleted.
        Files.write(new File(parent, "plain.txt").toPath(), new byte[] {1});
        return parent;
    }

    @Test
    public void deletesAllButNewestSubdirectories() throws Exception {
        File parent = makeDirs(4);
        // Four directories with a keep count of 2, so only d1 and d2 should go.
        Main.main(new String[] {parent.getPath(), "2"});
        assertFalse(new File(parent, "d1").exists());
        assertFalse(new File(parent, "d2").exists());
        assertTrue(new File(parent, "d3/nested").isDirectory());
        assertTrue(new File(parent, "d4/file.txt").isFile());
        assertTrue(new File(parent, "plain.txt").isFile());
    }

    @Test
    public void keepCountEdgesDeleteNothing() throws Exception {
        File parent = makeDirs(2);
        // A keep count of 5 is more than the two directories present, so nothing is removed.
        Main.main(new String[] {parent.getPath(), "5"});
        assertTrue(new File(parent, "d1").isDirectory());
        assertTrue(new File(parent, "d2").isDirectory());
        try {
            // A non-numeric count must throw before anything is deleted.
            Main.main(new String[] {parent.getPath(), "two"});
            fail("expected NumberFormatException");
        } catch (NumberFormatException expected) {
            assertTrue(new File(parent, "d1").isDirectory());
        }
    }
}
