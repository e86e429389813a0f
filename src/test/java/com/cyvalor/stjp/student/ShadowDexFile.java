/*
 * Lets ARouter.init run under Robolectric. The shadowed class listing returns every class in the
 * compiled class folder, and the plugin hook clears ARouter's static init flag before each test's
 * app is set up.
 */
package com.cyvalor.stjp.student;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvalor.stjp.student.base.MainApp;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stands in for the host (Android's runtime) where ARouter.init relies on it. Android lists the
 * class names in the APK's dex files, where ARouter finds its route tables; Robolectric lists none.
 * Here the APK's classes are the build's class folder, found from the application class's resource
 * URL (CodeSource is null inside Robolectric's sandbox). And Android starts each app in a new
 * process, where ARouter has not been initialised; Robolectric starts each test's app in the same
 * one, so before each app starts ARouter is marked uninitialised again. Registered in
 * robolectric.properties (shadow) and META-INF/services (plugin).
 */
@Implements(DexFile.class)
public class ShadowDexFile implements TestEnvironmentLifecyclePlugin {

    @Implementation
    protected static String[] getClassNameList(Object cookie) throws Exception {
        // Starts at MainApp.class in the build output and climbs one directory per dotted part of
        // the name. com.cyvalor.stjp.student.base.MainApp has six parts, so the walk goes from the
        // file up through base, student, stjp, cyvalor and com to the class folder.
        Path root = Paths.get(MainApp.class.getResource("MainApp.class").toURI());
        for (String part : MainApp.class.getName().split("\\.")) {
            root = root.getParent();
        }
        Path classes = root;
        try (Stream<Path> files = Files.walk(classes)) {
            // Each path relative to the class folder, such as com/x/Y.class, loses its
            // six-character .class suffix and has its separators turned into dots, giving com.x.Y.
            // The cookie is ignored, so every dex lookup gets the same list.
            return files.map(f -> classes.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                    .map(f -> f.substring(0, f.length() - 6).replace(File.separatorChar, '.')).toArray(String[]::new);
        }
    }

    @Override
    public void onSetupApplicationState() {
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            // The target is null because hasInit is a static field.
            hasInit.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
