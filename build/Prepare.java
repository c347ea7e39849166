// Build helper run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs' classes into target/classes,
// builds the app's and the AARs' resources with Debian's aapt into target/resources.ap_, writes the R classes
// for the app package and for each AAR package, and the test_config.properties that Robolectric reads.
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {
    static final String APP_PACKAGE = "com.weldaza.yogasenses";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once at the start of main and read by the other methods, so buildAndroidExtra and copy
     * steps work only after main has run far enough to assign them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        // Root of a local Maven repository; writeAndroidExtra resolves the android-all jar under
        // it.
        String repo = args[1];
        target = base.resolve("target");
        List<Path> aars = new ArrayList<>();
        for (String line : Files.readAllLines(target.resolve("aars.txt"))) {
            // Keeps each line's text from the first ":/" on, so a line "x:y:/r/a.aar more" gives
            // "/r/a.aar more" and then "/r/a.aar" once the first whitespace and what follows are
            // cut; lines without ":/" are skipped.
            int i = line.indexOf(":/");
            if (i < 0) continue;
            String p = line.substring(i + 1).trim().replaceAll("\\s.*$", "");
            if (p.endsWith(".aar")) aars.add(Paths.get(p));
        }
        // Sorting makes the stamp independent of the order in aars.txt and fixes the lib000,
        // lib001 numbering and the -S order handed to aapt.
        Collections.sort(aars);
        // The stamp joins the AAR paths, a hash for each source tree or file, and this script's
        // own modification time, so editing any of them makes the next run do all the work again.
        String stamp = aars.toString() + lastModified(base.resolve("src/main/res")) + lastModified(base.resolve("src/main/assets")) + lastModified(base.resolve("src/main/AndroidManifest.xml"))
                + Files.getLastModifiedTime(base.resolve("build/Prepare.java"));
        Path stampFile = target.resolve("prepare.stamp");
        Path rDir = target.resolve("generated-sources/r");
        // Skipping needs both a matching stamp and the generated R directory, so deleting that
        // directory forces a full rerun.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(rDir)) {
            System.out.println("Prepare: up to date");
            return;
        }
        Path classes = target.resolve("classes");
        // Classes are not cleared: unpacked AAR classes land on top of whatever is already
        // compiled there.
        Files.createDirectories(classes);
        Path resRoot = target.resolve("res");
        // Wiped each run so resources from an AAR that is no longer listed do not stay behind.
        deleteTree(resRoot);
        Files.createDirectories(resRoot);
        // The app's own resources come first: aapt's first -S wins.
        List<Path> resDirs = new ArrayList<>();
        // Gathers navigation file names from the app's resources only; AAR copies get a throwaway
        // set, so only the app's R gains a navigation class.
        Set<String> navNames = new TreeSet<>();
        Path appRes = resRoot.resolve("app");
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            copyRes(base.resolve("src/main/res"), appRes, navNames);
            resDirs.add(appRes);
        }
        // Package to R.txt copy, in AAR order; the first AAR seen with a package keeps it.
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        // Counts only AARs that reach the resource step, so folder numbers have no gaps.
        int n = 0;
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    // Classes from every jar share one directory, so a later AAR overwrites a
                    // same-named class from an earlier one.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    }
                }
                ZipEntry rtxt = zip.getEntry("R.txt");
                // An AAR without a non-empty R.txt contributes classes only: no resource folder
                // and no R class.
                if (rtxt == null || rtxt.getSize() == 0) continue;
                String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // No package attribute in the manifest text means the AAR's resources and R are
                // left out too.
                if (!m.find()) continue;
                String pkg = m.group(1);
                Path dir = resRoot.resolve(String.format("lib%03d", n++));
                Files.createDirectories(dir);
                Path rt = dir.resolve("R.txt");
                // No replace option is needed because each libNNN folder was just created inside a
                // wiped root.
                Files.copy(zip.getInputStream(rtxt), rt);
                if (!libRTxt.containsKey(pkg)) libRTxt.put(pkg, rt);
                Path res = dir.resolve("res");
                boolean any = false;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (!e.getName().startsWith("res/") || e.isDirectory()) continue;
                    // Drops the "res/" prefix, so "res/values/values.xml" becomes
                    // values/values.xml under this AAR's res folder.
                    Path out = res.resolve(e.getName().substring(4));
                    Files.createDirectories(out.getParent());
                    Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    any = true;
                }
                // Only AARs that actually ship files under res/ add a -S folder, and they go
                // through copyRes first so the same rewrites apply as for the app.
                if (any) {
                    Path fixed = dir.resolve("fixed");
                    copyRes(res, fixed, new TreeSet<>());
                    resDirs.add(fixed);
                }
            }
        }
        // Built before packaging because it is the second -I below.
        Path extra = buildAndroidExtra(repo);
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack;
        // --output-text-symbols writes target/R.txt, which writeR reads at the end.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", extra.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-J", target.resolve("aapt-gen").toString(),
                "--output-text-symbols", target.toString()));
        // App first, then the AARs in sorted order.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt writes its own R.java here, separate from the R classes written by writeR.
        Files.createDirectories(target.resolve("aapt-gen"));
        run(cmd);
        writeR(target.resolve("R.txt"), libRTxt, navNames, rDir);
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Points Robolectric at the packaged resources, the manifest and the package the app's R
        // lives in.
        Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
        // Written last, so a run that throws leaves the previous stamp and the next run repeats
        // the work.
        Files.writeString(stampFile, stamp);
    }

    static String lastModified(Path p) throws IOException {
        // A missing path gives "-", so it differs from an empty directory.
        if (!Files.exists(p)) return "-";
        try (Stream<Path> s = Files.walk(p)) {
            // Each entry contributes its path plus modification time; sorting removes any
            // dependence on walk order before the joined text is hashed.
            return s.map(x -> x.toString() + x.toFile().lastModified()).sorted().collect(Collectors.joining()).hashCode() + "";
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every path after its children, so each directory is already empty
            // when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String name = e.getName();
            // Directory entries are skipped (parents are created below), and so are signature
            // files under META-INF.
            if (e.isDirectory() || name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA"))) continue;
            // Module descriptors and per-version classes are left out, so only the base classes of
            // a multi-release jar are copied.
            if (name.equals("module-info.class") || name.startsWith("META-INF/versions/")) continue;
            Path p = out.resolve(name);
            Files.createDirectories(p.getParent());
            // The zip stream ends at the current entry, so each copy takes exactly one file.
            Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waiting, so the child cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            // The message names only the first two words of the command, such as "aapt package";
            // the full output goes to stderr.
            throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    // Copies a res/ folder, rewriting what Debian's aapt (platform 10) cannot read.
    static void copyRes(Path from, Path to, Set<String> navNames) throws IOException {
        // Macros from every values file are collected in a first pass, so a reference is replaced
        // whatever file order the walk gives.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            String outDir = dir;
            if (dir.startsWith("navigation")) {
                // Keeps the qualifier: "navigation-v21" becomes "xml-v21".
                outDir = "xml" + dir.substring("navigation".length());
                // Cuts at the first dot: "main_graph.xml" gives "main_graph".
                navNames.add(f.getFileName().toString().replaceAll("\\..*$", ""));
            }
            Path out = to.resolve(outDir).resolve(f.getFileName().toString());
            Files.createDirectories(out.getParent());
            // Non-XML files are copied byte for byte and get no macro or id rewriting.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
            String x = Files.readString(f);
            // References follow the navigation folders to their new xml type.
            x = x.replace("@navigation/", "@xml/");
            // Outside values, a plain id reference is turned into one that also creates the id, so
            // an id used before or without its declaration still resolves.
            if (!dir.startsWith("values")) x = x.replace("\"@id/", "\"@+id/");
            if (dir.startsWith("values")) {
                // Macro definitions are removed once their values have been collected.
                x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Both the self-closing and the empty-body forms of id end up as the same item
                // element.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Only values that end in a percent sign qualify, such as "50%" or "-12.5%p";
                // "16dp" stays a dimen.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Lazy and multiline, so each font element is matched to its own closing tag.
                x = x.replaceAll("(?s)<font name=\"([^\"]+)\">(.*?)</font>", "<item type=\"font\" name=\"$1\">$2</item>");
                x = fixStyleables(x);
                x = numberFormats(x);
            }
            // Replaces a macro both as element text (a value m of "16dp" turns ">@macro/m<" into
            // ">16dp<") and as a quoted attribute value.
            for (Map.Entry<String, String> m : macros.entrySet()) x = x.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
            Files.writeString(out, x);
        }
    }

    // In a declare-styleable: an attr named twice is kept once, and an android: attr carries no format.
    static String fixStyleables(String x) {
        // Lazy matching gives one block per declare-styleable; text outside the blocks is copied
        // unchanged by appendTail.
        Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(0);
            Set<String> seen = new HashSet<>();
            // An attr is either self-closing or has a body, such as enum or flag children, up to
            // its first closing tag.
            Matcher a = Pattern.compile("<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL).matcher(body);
            StringBuilder b = new StringBuilder();
            while (a.find()) {
                Matcher nm = Pattern.compile("name=\"([^\"]+)\"").matcher(a.group(1));
                // An attr without a name is left in place as it was, because the text between
                // replacements is copied unchanged.
                if (!nm.find()) continue;
                String name = nm.group(1);
                String rep = a.group(0);
                // The first attr with a name is kept; a second one with the same name, say two
                // entries for "a", is removed.
                if (!seen.add(name)) rep = "";
                else if (name.startsWith("android:")) rep = "<attr name=\"" + name + "\"/>";
                // Quoting keeps any $ or backslash in the resource text literal.
                a.appendReplacement(b, Matcher.quoteReplacement(rep));
            }
            a.appendTail(b);
            m.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // Two or more non-positional %s/%d in one string are numbered (%1$s, %2$s).
    static String numberFormats(String x) {
        Matcher m = Pattern.compile("(<string[^>]*>)(.*?)(</string>)", Pattern.DOTALL).matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            // Matches a conversion with optional flags, width and precision; the lookahead leaves
            // conversions that already carry a position alone.
            Matcher f = Pattern.compile("%(?![0-9]+\\$)([-#+ 0,(]*[0-9]*(?:\\.[0-9]+)?[sdfxXc])").matcher(body);
            int count = 0;
            while (f.find()) count++;
            // Strings marked formatted="false" are left as written, as are strings with fewer than
            // two matches.
            if (count >= 2 && !m.group(1).contains("formatted=\"false\"")) {
                f.reset();
                StringBuilder b = new StringBuilder();
                int i = 0;
                while (f.find()) f.appendReplacement(b, Matcher.quoteReplacement("%" + (++i) + "\\$" + f.group(1)));
                f.appendTail(b);
                body = b.toString();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // A second "android" package with the public android.R resources that API 29's framework-res lacks, at their real ids.
    static Path buildAndroidExtra(String repo) throws Exception {
        Path out = target.resolve("android-extra.apk");
        Path dir = target.resolve("android-extra");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Set<String> known = new HashSet<>();
        // Every "type/name" already in framework-res goes into known, so the extra package never
        // declares it again.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Matcher sm = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (sm.find()) known.add(sm.group(1) + "/" + sm.group(2));
        p.waitFor();
        Set<String> skip = new HashSet<>();
        // Each failed aapt run has the names in its error log added to skip, and the files are
        // written again without them.
        for (int attempt = 0; ; attempt++) {
            String err = writeAndroidExtra(repo, dir, out, known, skip);
            if (err == null) return out;
            // The name is group 2: whatever follows "resource type/", "Attribute \"" or "resource
            // ".
            Matcher em = Pattern.compile("(?:resource (\\w+)/|Attribute \"|resource )(\\w+)").matcher(err);
            int before = skip.size();
            while (em.find()) skip.add(em.group(2));
            // Gives up when a log yields no new name, or when the seventh run (attempt 6) fails.
            if (skip.size() == before || attempt > 5) { System.err.println(err); throw new IllegalStateException("android-extra"); }
        }
    }

    static String writeAndroidExtra(String repo, Path dir, Path out, Set<String> known, Set<String> skip) throws Exception {
        Path jar = Paths.get(repo, "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar");
        StringBuilder values = new StringBuilder("<resources>\n");
        StringBuilder publics = new StringBuilder("<resources>\n");
        // A null parent means the R classes come only from this jar, not from the build's
        // classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{jar.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "style", "drawable", "string", "integer", "bool", "id", "layout", "anim", "interpolator", "array")) {
                Class<?> c;
                // A type with no R class in the jar is skipped.
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                Map<Integer, Integer> typeBytes = new HashMap<>();
                // Counts bits 16 to 23 of each id; 0x01010000 shifted right 16 and masked with
                // 0xff gives 0x01.
                for (Field f : c.getFields()) if (f.getType() == int.class) typeBytes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                // The most common value is taken as the type's own byte, and fields with any other
                // value are skipped below.
                int typeByte = typeBytes.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Field f : c.getFields()) {
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    String name = f.getName();
                    if (((f.getInt(null) >> 16) & 0xff) != typeByte || skip.contains(name)) continue;
                    // A style field with underscores stands for a dotted name, so Theme_Material
                    // is declared as Theme.Material.
                    if (type.equals("style")) name = name.replace('_', '.');
                    if (known.contains(type + "/" + name)) continue;
                    int id = f.getInt(null);
                    switch (type) {
                        case "attr": values.append("<attr name=\"" + name + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n"); break;
                        case "color": values.append("<color name=\"" + name + "\">#ff000000</color>\n"); break;
                        case "dimen": values.append("<dimen name=\"" + name + "\">0dp</dimen>\n"); break;
                        case "style": values.append("<style name=\"" + name + "\"/>\n"); break;
                        case "string": values.append("<string name=\"" + name + "\">" + name + "</string>\n"); break;
                        case "integer": values.append("<integer name=\"" + name + "\">0</integer>\n"); break;
                        case "bool": values.append("<bool name=\"" + name + "\">false</bool>\n"); break;
                        case "id": values.append("<item type=\"id\" name=\"" + name + "\"/>\n"); break;
                        // drawable, layout, anim, interpolator and array reach this line and get
                        // neither a value nor a public entry.
                        default: continue;
                    }
                    // Fixes the id at the value read from the jar; toHexString drops leading
                    // zeros, so 0x01010000 is written as 0x1010000.
                    publics.append("<public type=\"" + type + "\" name=\"" + name + "\" id=\"0x" + Integer.toHexString(id) + "\"/>\n");
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), publics + "</resources>\n");
        // Package "android", so these resources resolve as android: ones next to framework-res.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Process p = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(),
                "-I", FRAMEWORK, "-F", out.toString()).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // null means success; otherwise the log is returned for buildAndroidExtra to scan.
        return p.waitFor() == 0 ? null : log;
    }

    // R for the app package (every symbol) and for each AAR package (its own R.txt names, values from the merged table).
    static void writeR(Path merged, Map<String, Path> libs, Set<String> navNames, Path rDir) throws IOException {
        deleteTree(rDir);
        Map<String, String> values = new LinkedHashMap<>();
        Map<String, String> decl = new LinkedHashMap<>();
        for (String line : Files.readAllLines(merged)) {
            // Limit 4 keeps the value whole even when it holds spaces: "int[] styleable X { 0x1,
            // 0x2 }" splits into the declared type, the resource type, the name, and "{ 0x1, 0x2
            // }".
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            // A later line with the same type and name replaces an earlier one.
            values.put(p[1] + "/" + p[2], p[3]);
            decl.put(p[1] + "/" + p[2], p[0]);
        }
        // The app's R gets every symbol as final constants.
        writeRClass(APP_PACKAGE, values.keySet(), values, decl, navNames, rDir, true);
        for (Map.Entry<String, Path> lib : libs.entrySet()) {
            // A library sharing the app's package would overwrite the app's R, so it is skipped.
            if (lib.getKey().equals(APP_PACKAGE)) continue;
            Set<String> keys = new LinkedHashSet<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] p = line.split(" ", 4);
                // Only library names that are in the merged table are written, and they take the
                // merged values.
                if (p.length >= 3 && values.containsKey(p[1] + "/" + p[2])) keys.add(p[1] + "/" + p[2]);
            }
            writeRClass(lib.getKey(), keys, values, decl, Set.of(), rDir, false);
        }
    }

    static void writeRClass(String pkg, Set<String> keys, Map<String, String> values, Map<String, String> decl, Set<String> navNames, Path rDir, boolean fin) throws IOException {
        // A TreeMap writes the inner classes in alphabetical order.
        Map<String, StringBuilder> byType = new TreeMap<>();
        String mod = fin ? "public static final " : "public static ";
        for (String k : keys) {
            int i = k.indexOf('/');
            String type = k.substring(0, i), name = k.substring(i + 1);
            String v = values.get(k);
            // Styleable arrays are declared int[], everything else int.
            String line = decl.get(k).equals("int[]") ? "    " + mod + "int[] " + name + " = " + v + ";\n" : "    " + mod + "int " + name + " = " + v + ";\n";
            byType.computeIfAbsent(type, t -> new StringBuilder()).append(line);
            // An xml entry that came from a navigation folder is written again under navigation
            // with the same value, so navigation references still compile after the folder rename.
            if (type.equals("xml") && navNames.contains(name)) byType.computeIfAbsent("navigation", t -> new StringBuilder()).append(line);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        sb.append("}\n");
        // Package dots become folders: "a.b" gives a/b/R.java under rDir.
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }
}
