/*
 * Prepares the Android resources and classes a JVM test run needs, all from main in a fixed order.
 * It scans the main AARs, which unpacks classes, collects package names and extracts res/, then
 * copies the test AARs' classes. On a fresh target it reads the framework's attribute names into
 * api29, rewrites each extracted res/ with rewrite (which fills privateAttrs), writes those
 * attributes to a _private values file, and leaves a marker. Every run then calls aapt package
 * over the app's and libraries' res/ and writes the Robolectric config. rewrite depends on api29
 * being filled first.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven at generate-sources: unpacks the AAR dependencies (classes onto the class
 * paths, res/ rewritten for Debian's aapt v1), runs aapt to make R and the resource apk, and writes
 * the test config Robolectric reads.
 * Usage: java build/Prepare.java BASEDIR FRAMEWORK_RES_APK
 */
public class Prepare {
    /**
     * base is the absolute project directory; every other path is resolved from it or from target
     * (base/target).
     */
    static Path base, target;
    /**
     * Names of the attributes the framework apk defines in the android:attr spec range; rewrite
     * keeps an android: attribute only if its name is here.
     */
    static Set<String> api29 = new HashSet<>();
    /**
     * Maps "android_X" to a format for each android: attribute in a declare-styleable that api29
     * lacks. The TreeMap keeps the generated attrs.xml in sorted order.
     */
    static Map<String, String> privateAttrs = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String framework = args[1];
        // While this file exists, unpacking, extraction and rewriting are skipped and the res/
        // already on disk is reused; aapt package and the config still run each time.
        Path marker = target.resolve("aars/.unpacked");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        boolean unpack = !Files.exists(marker);
        // list gives a sorted result, so resDirs, packages and the -S order are the same from run
        // to run; a missing directory yields no AARs.
        for (Path aar : list(target.resolve("aars/main"))) {
            // For example, "core-1.3.aar" becomes "core-1.3", the name of its extracted res
            // directory.
            String name = aar.getFileName().toString().replace(".aar", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                if (unpack) unpackClasses(zip, target.resolve("classes"));
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                // Takes the first package="..." attribute in the AAR's manifest.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, manifest));
                ZipEntry rTxt = zip.getEntry("R.txt");
                boolean hasRes = zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
                // A package goes to --extra-packages only if its AAR has resource files or a
                // non-empty R.txt; androidx.cardview is left out by name.
                if (m.find() && (hasRes || (rTxt != null && rTxt.getSize() > 0)) && !m.group(1).equals("androidx.cardview"))
                    packages.add(m.group(1));
                // Added even when not unpacking, so later runs still hand the extracted
                // directories to aapt.
                if (hasRes) resDirs.add(target.resolve("aars/res/" + name));
                if (hasRes && unpack) extractRes(zip, target.resolve("aars/res/" + name));
            }
        }
        // Test AARs contribute classes only; their resources and packages are not used.
        for (Path aar : list(target.resolve("aars/test")))
            if (unpack) try (ZipFile zip = new ZipFile(aar.toFile())) { unpackClasses(zip, target.resolve("test-classes")); }
        if (unpack) {
            // Only lines of the form "spec resource 0x0101… android:attr/NAME" count, and each
            // adds NAME.
            for (String line : exec(List.of("aapt", "dump", "resources", framework)).split("\n")) {
                Matcher m = Pattern.compile("spec resource 0x0101\\w+ android:attr/(\\w+)").matcher(line);
                if (m.find()) api29.add(m.group(1));
            }
            // Must follow the dump, since rewrite filters against api29.
            for (Path dir : resDirs) rewrite(dir);
            // For example, an entry android_foo → "dimension" becomes <attr name="android_foo"
            // format="dimension"/>.
            if (!privateAttrs.isEmpty()) {
                Path values = target.resolve("aars/res/_private/values/attrs.xml");
                Files.createDirectories(values.getParent());
                Files.writeString(values, "<resources>\n" + privateAttrs.entrySet().stream()
                        .map(e -> "<attr name=\"" + e.getKey() + "\" format=\"" + e.getValue() + "\"/>")
                        .collect(Collectors.joining("\n")) + "\n</resources>\n");
            }
            // Written last, so a run that throws earlier does every one-time step again next time.
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, "");
        }
        // Checked outside the unpack branch so the private attributes stay on aapt's path on later
        // runs too.
        if (Files.exists(target.resolve("aars/res/_private"))) resDirs.add(target.resolve("aars/res/_private"));

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m puts R.java under package directories in the -J folder. With several -S directories,
        // aapt gives the first one precedence, and the app's own res is listed first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-m",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-S", base.resolve("src/main/res").toString()));
        for (Path dir : resDirs) { cmd.add("-S"); cmd.add(dir.toString()); }
        // --extra-packages makes aapt write an R class for each library package too, joined with
        // ':' in sorted order.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // A non-zero exit from aapt stops the build with an exception.
        exec(cmd);

        // Robolectric reads this file from the test classpath. It points at the resource apk and
        // manifest just built and names the package whose R class holds the resources.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.midetra.studio.vkcleaner\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory is treated as empty instead of failing.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        // Decodes the whole entry with the platform default charset.
        try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes()); }
    }

    static void unpackClasses(ZipFile aar, Path out) throws IOException {
        for (ZipEntry e : Collections.list(aar.entries())) {
            if (!e.getName().equals("classes.jar") && !e.getName().matches("libs/[^/]+\\.jar")) continue;
            try (ZipInputStream jar = new ZipInputStream(aar.getInputStream(e))) {
                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                    // Signature files and MANIFEST.MF are skipped, for example META-INF/CERT.RSA,
                    // while META-INF/services/x is kept.
                    if (c.isDirectory() || c.getName().matches("META-INF/([^/]+\\.(SF|RSA|DSA)|MANIFEST\\.MF)")) continue;
                    Path file = out.resolve(c.getName());
                    Files.createDirectories(file.getParent());
                    // Files.copy reads the ZipInputStream only up to the end of the current entry.
                    Files.copy(jar, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Extracts res/ without the "res/" prefix. A directory ending in -vN with N above 29 is
     * dropped: values-v31 is skipped, while drawable-v24 and values-v21-land are kept.
     */
    static void extractRes(ZipFile aar, Path out) throws IOException {
        for (ZipEntry e : Collections.list(aar.entries())) {
            if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
            String dir = e.getName().split("/")[1];
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir);
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            Path file = out.resolve(e.getName().substring(4));
            Files.createDirectories(file.getParent());
            try (InputStream in = aar.getInputStream(e)) { Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING); }
        }
    }

    /** Rewrites one library's res/ in place into what aapt v1 against API 29 accepts. */
    static void rewrite(Path res) throws IOException {
        List<Path> files;
        // Every .xml under this library's res/, including values, layouts and drawables.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // The first pass collects each macro from all files, so a file may use a macro defined in
        // another; a repeated name keeps the last value read.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path f : files) {
            String s = Files.readString(f), orig = s;
            // Removes the macro definitions, then substitutes each @macro/NAME with its text. For
            // example, <macro name="m">@dimen/y</macro> turns "@macro/m" into "@dimen/y".
            s = macro.matcher(s).replaceAll("");
            s = replace(s, Pattern.compile("@macro/([\\w.]+)"), m -> macros.get(m.group(1)));
            // Files in values* directories get resource-declaration rewrites; all other
            // directories get attribute rewrites.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Both <id name="a"/> and <id name="a"></id> become <item type="id" name="a"/>.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">50%</item>.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // A style item for an android: attribute not in api29 is removed together with its
                // leading whitespace.
                s = replace(s, Pattern.compile("\\s*<item name=\"android:(\\w+)\">[^<]*</item>"), m -> api29.contains(m.group(1)) ? m.group() : "");
                s = replace(s, Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>"), d -> replace(d.group(),
                        Pattern.compile("<attr\\b([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/?)>"), a -> {
                            // format holds the format value when one is present; otherwise the
                            // replaceAll leaves rest unchanged and the "reference" branch below is
                            // used instead.
                            String rest = a.group(1) + a.group(3), format = rest.replaceAll(".*format=\"([^\"]*)\".*", "$1").trim();
                            rest = rest.replaceAll("\\s*format=\"[^\"]*\"", "");
                            boolean known = api29.contains(a.group(2));
                            // putIfAbsent keeps the format from the first library rewritten, in
                            // sorted AAR order. For example, <attr name="android:foo"
                            // format="dimension"/> with foo unknown records android_foo=dimension.
                            if (!known) privateAttrs.putIfAbsent("android_" + a.group(2), rest.equals(a.group(1) + a.group(3)) ? "reference" : format);
                            // The format is dropped whether or not the name is known; known names
                            // keep android:X and unknown ones become android_X, and group 4 keeps
                            // a self-closing "/".
                            return "<attr name=\"android" + (known ? ":" : "_") + a.group(2) + "\"" + rest + a.group(4) + ">";
                        }));
            } else {
                // Drops android:X="…" attributes whose X is not in api29, including the space
                // before them.
                s = replace(s, Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""), m -> api29.contains(m.group(1)) ? m.group() : "");
                // "@+id/" lets aapt create an id that is only referenced here.
                s = s.replace("\"@id/", "\"@+id/");
                // The per-file counter names extracted resources: in avd.xml the first becomes
                // avd__0, the next avd__1.
                int[] n = {0};
                String name = f.getFileName().toString().replace(".xml", "");
                // Moves each inline <aapt:attr name="android:X"> body into its own file and points
                // the enclosing tag at it. For example, <target …><aapt:attr
                // name="android:animation"><objectAnimator …/></aapt:attr> writes
                // animator/avd__0.xml and leaves <target … android:animation="@animator/avd__0">.
                s = replace(s, Pattern.compile("(?s)(<[\\w-]+[^<>]*?)>\\s*<aapt:attr name=\"android:(\\w+)\">\\s*(.*?)\\s*</aapt:attr>"), m -> {
                    String type = m.group(2).equals("drawable") ? "drawable" : "animator";
                    String ref = name + "__" + n[0]++;
                    String inner = m.group(3);
                    // The fragment loses the namespace declared on the outer file's root, so it is
                    // added to the fragment's first element.
                    if (!inner.contains("xmlns:android")) inner = inner.replaceFirst("^<([\\w-]+)", "<$1 xmlns:android=\"http://schemas.android.com/apk/res/android\"");
                    try {
                        Path out = res.resolve(type + "/" + ref + ".xml");
                        Files.createDirectories(out.getParent());
                        Files.writeString(out, inner);
                    } catch (IOException e) { throw new UncheckedIOException(e); }
                    return m.group(1) + " android:" + m.group(2) + "=\"@" + type + "/" + ref + "\">";
                });
            }
            // Unchanged files are not written back.
            if (!s.equals(orig)) Files.writeString(f, s);
        }
    }

    /**
     * Works like replaceAll with a computed replacement. quoteReplacement makes any $ or \ in the
     * result literal instead of a group reference.
     */
    static String replace(String s, Pattern p, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static String exec(List<String> cmd) throws Exception {
        // stderr is merged into stdout, so a single read gets all output; it is read fully before
        // waitFor so the process cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // On failure the output is printed and the message names the first two words, e.g.
        // "failed: aapt package".
        if (p.waitFor() != 0) { System.err.println(out); throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(1)); }
        return out;
    }
}
