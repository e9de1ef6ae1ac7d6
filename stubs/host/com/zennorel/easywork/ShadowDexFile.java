// The test host's part: ARouter.init finds its route classes by listing the app's dex file, and
// the JVM under Robolectric has none. This shadow lists the route classes found on the classpath.
package com.zennorel.easywork;

import dalvik.system.DexFile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    /**
     * Lists only classpath ARouter route classes, not every class of a dex.
     */
    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        String pkg = "com/alibaba/android/arouter/routes";
        Enumeration<URL> dirs = getClass().getClassLoader().getResources(pkg);
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".class")) {
                        names.add(pkg.replace('/', '.') + "." + f.getName().replace(".class", ""));
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }
}
