// Stands in for ObjectBox's loading of its native library (objectbox-linux) on the test host: the JVM binds a native
// library to the one class loader that loaded it first, and each Robolectric sandbox is a class loader of its own, so
// ObjectBox's own loading (one file for all) failed in every sandbox but the first and the app's stores stayed closed
// there. Each sandbox loads a copy of its own.
package standin.objectbox;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "io.objectbox.internal.NativeLibraryLoader", isInAndroidSdk = false)
public class ShadowNativeLibraryLoader {
    @Implementation
    protected static void __staticInitializer__() throws Exception {
        Path copy = Files.createTempFile("objectbox-jni", ".so");
        try (InputStream library = ShadowNativeLibraryLoader.class.getResourceAsStream("/native/libobjectbox-jni-linux-x64.so")) {
            if (library == null) throw new LinkageError("ObjectBox has no library for this host");
            Files.copy(library, copy, StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.toString()); // on Arm the JVM refuses this x86-64 library: the stores stay closed
        } finally {
            Files.delete(copy);
        }
    }
}
