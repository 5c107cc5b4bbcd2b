/*
 * Deletes all but the newest N subdirectories of the folder named by the first argument, with N
 * taken from the second. Subdirectories are gathered into one list, sorted oldest-first by
 * creation time and trimmed at the end, so only the older ones reach recursive deletion; each
 * stage prints the names it handles.
 */
package ru.dordania.filecleaner;

import java.io.IOException;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Main {

    public static void main(String[] args) {
        // Parsed before any file access, so a bad count stops the run before anything is deleted.
        int leaveCount = Integer.parseInt(args[1]);
        long start = System.currentTimeMillis();

        List<Path> listToDelete = new ArrayList<>();
        System.out.println("= FOUND ==============================");
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(args[0]))){
            for (Path file : stream) {
                // Plain files are never candidates for deletion.
                if (file.toFile().isDirectory()) {
                    BasicFileAttributes attr = Files.readAttributes(file, BasicFileAttributes.class);
                    System.out.println(file.getFileName() + "; creationTime: " + attr.creationTime());
                    listToDelete.add(file);
                }
            }
        } catch (IOException | DirectoryIteratorException x) {
            // A listing failure keeps the directories gathered so far, and the run goes on with
            // that partial list.
            System.err.println(x);
        }

        Collections.sort(listToDelete, (o1, o2) -> {
            try {
                BasicFileAttributes attr1 = Files.readAttributes(o1, BasicFileAttributes.class);
                BasicFileAttributes attr2 = Files.readAttributes(o2, BasicFileAttributes.class);
                FileTime creationTime1 = attr1.creationTime();
                FileTime creationTime2 = attr2.creationTime();
                return creationTime1.compareTo(creationTime2);
            } catch (Exception e) {
                e.printStackTrace();
                // Entries whose attributes cannot be read compare as equal, so their place in the
                // order is unspecified.
                return 0;
            }
        });

        System.out.println("= SORTED ==============================");
        try {
            for (Path path : listToDelete) {
                BasicFileAttributes attr = Files.readAttributes(path, BasicFileAttributes.class);
                System.out.println(path.getFileName() + "; creationTime: " + attr.creationTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keep the newest leaveCount directories
        for (int i = 1; i <= leaveCount && !listToDelete.isEmpty(); i++) {
            // For five directories and a count of 2, the three oldest remain; a count at or above
            // the size empties the list.
            listToDelete.remove(listToDelete.size() - 1);
        }
        System.out.println("= DELETED ==============================");
        try {
            for (Path path : listToDelete) {
                System.out.println(path.getFileName());
                FileUtils.deleteDirectory(path.toFile());
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so the first failed deletion leaves all later
            // directories in place.
            e.printStackTrace();
        }

        System.out.println("TOTAL Elapsed " + (System.currentTimeMillis() - start) + " ms");
    }


}
