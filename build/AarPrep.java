// Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's own `java`:
//   java build/AarPrep.java <basedir> <target> <framework-res.apk> <android-all.jar>
// 1. copies src/main/java into target/src, leaving out the files listed in build/not-yet-built.txt;
// 2. unzips each AAR (target/aar/main, target/aar/test) : classes.jar and libs/*.jar into target/classes
//    (test-only AARs into target/test-classes), res/ into target/aar-res with the fix-ups Debian's aapt1 needs;
// 3. builds target/android-ext.apk: the android attrs/colours of android-all (API 35) that framework-res (API 29) lacks;
// 4. runs aapt over src/main/res and every library's res: com.valnoria.safedrink.R, target/app-res.apk, target/R.txt;
// 5. writes each library's R class from its own R.txt with the app's values.
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state lives in these two static paths, which main sets first; every other method resolves
 * its locations against them, so none may run before main has assigned them.
 */
public class AarPrep {
    /**
     * base is the project directory (first argument) and target the build output directory (second
     * argument).
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String frameworkRes = args[2];
        String androidAll = args[3];
        copySources();
        Files.createDirectories(target.resolve("native"));
        Path resRoot = target.resolve("aar-res");
        // The unpacked resource tree is wiped first so resources of an AAR dropped since the last
        // run do not reach aapt.
        deleteTree(resRoot);
        // Library name (AAR file name without .aar) to its unpacked res directory; the TreeMap
        // keeps names sorted, which fixes the order of the library -S options and of the library R
        // pass.
        Map<String, Path> libRes = new TreeMap<>();
        // Library name to the package attribute of its manifest, used as the package of its
        // generated R class.
        Map<String, String> libPkg = new TreeMap<>();
        // Macro name to value, filled from every library before any resource file is rewritten.
        Map<String, String> macros = new HashMap<>();
        for (String scope : List.of("main", "test")) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            try (Stream<Path> s = Files.list(dir)) {
                for (Path aar : s.sorted().collect(Collectors.toList())) {
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    // An AAR present in both scopes is unpacked once, from main, so its classes go
                    // only to target/classes.
                    if (scope.equals("test") && Files.exists(target.resolve("aar/main").resolve(aar.getFileName())))
                        continue;
                    unpackAar(aar, classes, resRoot.resolve(name), libRes, libPkg, name, macros);
                }
            }
        }
        // Runs only after every AAR is unpacked, so a @macro reference resolves even when a
        // library later in the order defines the macro.
        for (Path res : libRes.values()) fixResources(res, macros, true);
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        Path srcRes = base.resolve("src/main/res");
        // With no app res directory an empty values directory is made, so the first -S still names
        // an existing directory.
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes);
        else Files.createDirectories(appRes.resolve("values"));
        // library is false, so styleable blocks of the app's own values stay as written; the id,
        // macro and percent-dimen rewrites still apply.
        fixResources(appRes, macros, false);
        // The extension apk is passed as a second -I beside framework-res, so android: attrs and
        // colours that framework-res lacks still resolve.
        Path ext = buildAndroidExt(frameworkRes, androidAll);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes aapt create package directories under the -J output; --auto-add-overlay lets
        // the library -S directories add resources the app res does not declare.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-I", ext.toString(), "-J", gen.toString(),
                "-F", target.resolve("app-res.apk").toString(), "-S", appRes.toString()));
        for (Path res : libRes.values()) { cmd.add("-S"); cmd.add(res.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols writes R.txt into target, which writeLibraryR reads once aapt has
        // finished.
        cmd.add("--output-text-symbols");
        cmd.add(target.toString());
        // The exact command line is saved so aapt can be rerun by hand with the same arguments.
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd);
        writeLibraryR(gen, libRes, libPkg);
    }

    // ---- 1. sources
    static void copySources() throws IOException {
        // Paths relative to src/main/java, one per line; lines are trimmed, and blank lines and
        // lines starting with # are ignored.
        Set<String> out = new HashSet<>();
        for (String l : Files.readAllLines(base.resolve("build/not-yet-built.txt"))) {
            l = l.trim();
            if (!l.isEmpty() && !l.startsWith("#")) out.add(l);
        }
        Path src = base.resolve("src/main/java"), dst = target.resolve("src");
        // Clearing the copy first is needed: Files.copy below has no REPLACE_EXISTING and would
        // fail on a file left by a previous run, and files excluded since then would otherwise
        // stay.
        deleteTree(dst);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Separators are normalised to / so list entries such as com/x/Foo.java match on
                // any platform.
                String rel = src.relativize(p).toString().replace(File.separatorChar, '/');
                if (out.contains(rel)) continue;
                Path d = dst.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(p, d);
            }
        }
    }

    // ---- 2. AARs
    static void unpackAar(Path aar, Path classes, Path resOut, Map<String, Path> libRes, Map<String, String> libPkg,
                          String name, Map<String, String> macros) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // Jars are expanded straight into the class output; with REPLACE_EXISTING a later
                // jar overwrites a same-named class from an earlier one.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classes); }
                } else if (n.startsWith("res/") && !e.isDirectory()) {
                    // The 4-character res/ prefix is dropped, so res/values/values.xml lands at
                    // <resOut>/values/values.xml.
                    Path d = resOut.resolve(n.substring(4));
                    Files.createDirectories(d.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING); }
                    // A library is registered only once it has a res file, so an AAR without
                    // resources gets no -S and no R class.
                    libRes.put(name, resOut);
                } else if (n.equals("R.txt")) {
                    Files.createDirectories(resOut.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        // Saved beside the library's res directory as <name>.R.txt, where
                        // writeLibraryR looks for it.
                        Files.copy(in, resOut.getParent().resolve(name + ".R.txt"), StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    // The first package="..." attribute in the manifest text is taken; a manifest
                    // without one leaves the library out of libPkg.
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    if (mm.find()) libPkg.put(name, mm.group(1));
                }
            }
        }
        // Macros are gathered per library right after unpacking, while fixResources runs only once
        // all libraries are in.
        if (libRes.containsKey(name)) collectMacros(resOut, macros);
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||: directories are skipped, and so are META-INF entries other
            // than *.kotlin_module files.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
            Path d = classes.resolve(n);
            Files.createDirectories(d.getParent());
            // Copies only the current entry, because the ZipInputStream reports end of data at the
            // end of each entry.
            Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Matches one <macro name="n">value</macro> element whose value holds no nested tag; group 1
     * is the name, group 2 the raw value.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Macros are read only from files directly inside values or values-* directories.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    // The fix-ups that aapt1 with the API-29 framework needs (see shared build facts).
    static void fixResources(Path res, Map<String, String> macros, boolean library) throws IOException {
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f), o = s;
            // The branch is chosen by the parent directory name, so values-night and other
            // qualified values files get the values rewrites too.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Both forms of <id> declaration, self-closing and empty pair, become the
                // equivalent <item type="id"> form.
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Macro definitions are removed here, after collectMacros has already taken their
                // values.
                s = MACRO.matcher(s).replaceAll("");
                // Only dimens whose value ends in % change, e.g. <dimen name="w">50%</dimen>
                // becomes <item type="dimen" name="w">50%</item>.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                if (library) s = fixStyleables(s);
            } else {
                // In layouts and other non-values files each "@id/ reference becomes "@+id/, so
                // aapt creates the id when no values file declares it.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Applies in both branches: each @macro/name becomes the collected value, or @null
            // when no macro of that name was seen.
            if (s.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                s = sb.toString();
            }
            // A file is written back only when a rewrite changed it.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /**
     * Within each declare-styleable block, the first occurrence of each android: attr is cut down
     * to a bare <attr name="android:x"/> and later repeats are dropped; other attrs and text
     * outside blocks stay as they are. E.g. two <attr name="android:text" format="string"/> lines
     * leave a single <attr name="android:text"/>.
     */
    static String fixStyleables(String s) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)<attr\\s[^>]*?name=\"(android:[^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, seen.add(a.group(1)) ? "<attr name=\"" + a.group(1) + "\"/>" : "");
            a.appendTail(b);
            // quoteReplacement keeps any $ or \ in the rebuilt block from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- 3. android-ext.apk
    static Path buildAndroidExt(String frameworkRes, String androidAll) throws Exception {
        Path out = target.resolve("android-ext.apk");
        // The apk is reused whenever it exists; deleting it forces a rebuild after framework-res
        // or android-all change.
        if (Files.exists(out)) return out;
        Set<String> have = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        // Group 1 is the resource type, where the character class also admits ^attr-private; group
        // 2 is the name.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z^-]+)/([A-Za-z0-9_.]+)").matcher("");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                // ^attr-private entries count as attr, so an attr framework-res holds privately is
                // not generated again; keys look like attr/textColor.
                if (m.reset(l).find()) have.add(m.group(1).replace("^attr-private", "attr") + "/" + m.group(2));
            }
        }
        // Waited for only after the whole output is read, so a full pipe cannot stall aapt.
        p.waitFor();
        Path dir = target.resolve("android-ext");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // A null parent loader makes android.R come from android-all and not from the JDK running
        // this script.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color")) {
                // The upper 16 bits of an android id give package and type: 0x0101 for attr,
                // 0x0106 for color; e.g. 0x0101000e >>> 16 is 0x0101.
                int prefix = type.equals("attr") ? 0x0101 : 0x0106;
                for (Field f : cl.loadClass("android.R$" + type).getFields()) {
                    int id = f.getInt(null);
                    if ((id >>> 16) != prefix || have.contains(type + "/" + f.getName())) continue;
                    // Each attr gets a format covering every kind of value so any use compiles;
                    // each colour gets opaque black as a placeholder.
                    values.append(type.equals("attr") ? "  <attr name=\"" + f.getName() + "\" format=\"float|reference|color|dimension|integer|boolean|string|enum|flags\"/>\n"
                            : "  <color name=\"" + f.getName() + "\">#ff000000</color>\n");
                    // public.xml pins each resource to its id in android-all, so references
                    // compiled against it carry that same id.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), id));
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        // Package android puts the generated resources in the android: namespace.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // -x makes aapt assign extending, non-application ids, in keeping with the 0x01 ids pinned
        // in public.xml.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", out.toString()));
        return out;
    }

    // ---- 5. library R classes
    static void writeLibraryR(Path gen, Map<String, Path> libRes, Map<String, String> libPkg) throws IOException {
        Map<String, String> appValues = new LinkedHashMap<>();
        // Lines read like int attr foo 0x7f040001 or int[] styleable Bar { 0x7f040001, 0x7f040002
        // }; the split limit of 4 keeps an array value whole.
        for (String l : Files.readAllLines(target.resolve("R.txt"))) {
            String[] t = l.split(" ", 4);
            // Keyed by type and name, e.g. "attr foo", holding the app's whole line with its final
            // value.
            if (t.length == 4) appValues.put(t[1] + " " + t[2], l);
        }
        // Seeded with the app package, whose R aapt already wrote, so no library R overwrites it.
        Set<String> done = new HashSet<>(Set.of("com.valnoria.safedrink"));
        for (Map.Entry<String, Path> e : libRes.entrySet()) {
            String pkg = libPkg.get(e.getKey());
            // Libraries without a manifest package are skipped, and of several sharing a package
            // only the first in name order gets an R class.
            if (pkg == null || !done.add(pkg)) continue;
            Path rtxt = e.getValue().getParent().resolve(e.getKey() + ".R.txt");
            // Without a library R.txt every app symbol goes into the library's R.
            Collection<String> lines = appValues.values();
            if (Files.exists(rtxt)) {
                lines = new ArrayList<>();
                for (String l : Files.readAllLines(rtxt)) {
                    String[] t = l.split(" ", 4);
                    // Each symbol the library declares is written with the app's value; symbols
                    // missing from the app's R.txt are left out.
                    if (t.length == 4 && appValues.containsKey(t[1] + " " + t[2])) lines.add(appValues.get(t[1] + " " + t[2]));
                }
            }
            // TreeMap orders the inner classes by type name.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String l : lines) {
                String[] t = l.split(" ", 4);
                types.computeIfAbsent(t[1], k -> new StringBuilder())
                        .append("    public static final ").append(t[0]).append(' ').append(t[2]).append(" = ")
                        .append(t[3].replace("{", "new int[]{")).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            // Written into the same generated source root as the app's R, under the library's
            // package path.
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, java.append("}\n").toString());
        }
    }

    // ---- helpers
    static List<Path> xmlFiles(Path root) throws IOException {
        // A missing directory yields an empty list rather than an error.
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor so the process cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        // Blank lines, ResourceType warnings and "Package not found for resource" lines are
        // dropped; everything else is echoed.
        for (String l : out.split("\n"))
            if (!l.isBlank() && !l.contains("ResourceType W") && !l.contains("Package not found for resource"))
                System.out.println(l);
        // A non-zero exit stops the build, reporting the exit code and the command line.
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Files.walk lists a directory before its contents, so the directory exists before
                // any file in it is copied.
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> s = Files.walk(root)) {
            // Reverse order puts each child before its parent, so every directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
