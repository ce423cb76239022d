/*
 * Readies an Android app for a plain JVM build and Robolectric tests in one run of main, whose
 * steps feed each other. Main AARs give their classes to target/classes and have their res,
 * manifest and R.txt unpacked under target/android, while test-only AARs give only classes, to
 * target/test-classes. The library res folders are rewritten, the manifests merged, and the R.txt
 * that aapt writes for the app then supplies the ids for each library R class. The statics base,
 * target and appPackage are set at the start of main and read by the later steps.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run before compiling (see pom.xml): puts the AARs' classes on the class paths,
 * merges their manifests into the app's, links the resources with aapt, writes one R class per
 * library package, lays out the app's sources less the kept-out list, and writes Robolectric's
 * test_config.properties.
 * Usage: java tools/AndroidPrep.java <project dir> <app package> <framework-res.apk>
 */
public class AndroidPrep {
    /**
     * getAttributeNS matches on this URI, not on the prefix, so android:name is read through it.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Set once at the start of main; layOutSources reads base and target, so it can only run after
     * that.
     */
    static Path base, target;
    static String appPackage;

    /**
     * Fewer than three arguments throw before anything is deleted. The order is fixed: the merged
     * manifest must exist before aapt reads it, and aapt's R.txt before writeLibraryRs reads it.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        appPackage = args[1];
        String frameworkRes = args[2];
        target = base.resolve("target");
        // start from empty class folders, so that no class of an earlier build hides a gap
        deleteTree(target.resolve("classes"));
        deleteTree(target.resolve("test-classes"));
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path work = target.resolve("android");
        // Emptied too, so files from an AAR dropped since the last run cannot reach aapt or the
        // merged manifest.
        deleteTree(work);
        Files.createDirectories(work);

        List<Path> mainAars = listAars(target.resolve("aar/main"));
        Set<String> mainNames = new HashSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        // A test AAR whose file name matches a main AAR is skipped, since its classes already go
        // into classes; x.aar in both aar/main and aar/test is unpacked once.
        List<Path> testAars = new ArrayList<>();
        for (Path p : listAars(target.resolve("aar/test"))) {
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }

        // The -S order for aapt: the app's res first, then each library's in sorted file-name
        // order; aapt takes the first match from left to right, so the app's resources win over a
        // library's of the same name.
        List<String> resDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) resDirs.add(appRes.toString());
        // Keyed by manifest package; the TreeMap writes R classes in package order, and the
        // LinkedHashSet keeps R.txt order while folding two AARs of one package into one set.
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        List<Document> libManifests = new ArrayList<>();
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = work.resolve("aars").resolve(name);
            unzipAar(aar, classes, out);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                rewriteRes(res);
                resDirs.add(res.toString());
            }
            Path manifest = out.resolve("AndroidManifest.xml");
            String pkg = null;
            if (Files.exists(manifest)) {
                Document doc = parse(manifest);
                // getAttribute gives an empty string, not null, when the manifest has no package,
                // hence the isEmpty check below.
                pkg = doc.getDocumentElement().getAttribute("package");
                libManifests.add(doc);
            }
            Path rtxt = out.resolve("R.txt");
            if (pkg != null && !pkg.isEmpty() && Files.exists(rtxt)) {
                Set<String> syms = libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
                for (String line : Files.readAllLines(rtxt)) {
                    // "int id title 0x7f0a0001" is kept as "id title", and "int[] styleable Bar {
                    // ... }" as "styleable Bar"; the value is dropped because writeLibraryRs takes
                    // the app's. A blank line gives one field and is skipped.
                    String[] f = line.trim().split("\\s+");
                    if (f.length >= 3) syms.add(f[1] + " " + f[2]);
                }
            }
        }
        for (Path aar : testAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Test AARs give only classes; their res, manifest and R.txt are never linked, merged
            // or made into R classes.
            unzipAar(aar, testClasses, work.resolve("test-aars").resolve(name));
        }

        Path merged = work.resolve("AndroidManifest.xml");
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libManifests, merged);

        Path genR = target.resolve("generated-sources/r");
        deleteTree(genR);
        Files.createDirectories(genR);
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        Path apk = work.resolve("resources.ap_");
        // -m puts R.java under package folders in genR, -I names the framework resources to link
        // against, -F writes the resource package Robolectric later loads, and
        // --output-text-symbols writes R.txt into symbols.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", merged.toString(), "-I", frameworkRes,
                "-F", apk.toString(), "-J", genR.toString(), "--output-text-symbols", symbols.toString(),
                // the maker's own library (written in this repo) reads the app's resources through its R
                "--extra-packages", "com.a2t.a2tlib"));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's messages in the build output; a non-zero exit stops here, before
        // the library R classes, source links or test config are written.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRs(symbols.resolve("R.txt"), libSymbols, genR);
        layOutSources();

        // Robolectric reads com/android/tools/test_config.properties from the test class path; the
        // keys point it at the merged manifest, the linked resources and the package of the app's
        // R.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + merged + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Empty when dir is missing; sorting fixes the unpack order, so a class found in two AARs
     * comes from the later one, and fixes the -S order.
     */
    static List<Path> listAars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) return out;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path p : ds) out.add(p);
        }
        Collections.sort(out);
        return out;
    }

    /** Unzips classes.jar and libs/*.jar into classesDir, and the rest of the AAR into out. */
    static void unzipAar(Path aar, Path classesDir, Path out) throws IOException {
        // Classes of all AARs share one folder, where a later copy of a class replaces an earlier
        // one; entries such as assets or jni are dropped.
        Files.createDirectories(out);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // Read into memory first because unzipJar closes its stream, which would
                    // otherwise close zin too.
                    unzipJar(new ByteArrayInputStream(zin.readAllBytes()), classesDir);
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    Path dest = out.resolve(n).normalize();
                    Files.createDirectories(dest.getParent());
                    Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipJar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // MANIFEST.MF is skipped so the jars' manifests do not overwrite each other in the
                // shared folder; an entry whose normalized path leaves dir, such as ../a.class, is
                // skipped too.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
                Path dest = dir.resolve(n).normalize();
                if (!dest.startsWith(dir)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Only a macro whose body has no nested tags matches: group 1 is its name, group 2 its text.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    /** Rewrites what aapt v1 rejects in library resources. */
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        try (var s = Files.walk(res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
        for (Path p : files) {
            Matcher m = MACRO.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : files) {
            String s = Files.readString(p), o = s;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // In values files, <id name="a"/> and <id name="a"></id> become <item type="id"
                // name="a"/>, format is dropped from android: attrs, and a dimen such as 50%
                // becomes an item of format fraction.
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>(-?[0-9.]+%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                s = MACRO.matcher(s).replaceAll("");
            } else {
                // Elsewhere @id/ becomes @+id/, so aapt creates an id that no values file
                // declares.
                s = s.replace("=\"@id/", "=\"@+id/");
            }
            // "@macro/m" in an attribute or as element text becomes the macro's text; a macro no
            // file defines stays as written.
            for (Map.Entry<String, String> e : macros.entrySet()) {
                s = s.replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
                s = s.replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            }
            if (!s.equals(o)) Files.writeString(p, s);
        }
    }

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    /** Adds the libraries' permissions and application components to the app's manifest. */
    static void mergeManifests(Path appManifest, List<Document> libs, Path out) throws Exception {
        Document doc = parse(appManifest);
        Element root = doc.getDocumentElement();
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:tools", "http://schemas.android.com/tools");
        Element app = firstChild(root, "application");
        Set<String> perms = new HashSet<>();
        for (Element e : children(root, "uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        for (Document lib : libs) {
            Element lroot = lib.getDocumentElement();
            for (Element e : children(lroot, "uses-permission")) {
                // add is false for a name already present, so each permission appears once; new
                // ones go just before <application>.
                if (perms.add(e.getAttributeNS(ANDROID_NS, "name"))) {
                    root.insertBefore(doc.importNode(e, true), app);
                }
            }
            Element lapp = firstChild(lroot, "application");
            if (lapp == null) continue;
            // Children are matched by tag and android:name; a new one is appended whole, while for
            // a match only the library element's children, such as intent-filters, go into the
            // app's element and its attributes are ignored. Elements without android:name all have
            // the name "" and so match each other; with several matches the last wins.
            for (Element c : children(lapp, null)) {
                String name = c.getAttributeNS(ANDROID_NS, "name");
                Element same = null;
                for (Element have : children(app, c.getTagName())) {
                    if (have.getAttributeNS(ANDROID_NS, "name").equals(name)) same = have;
                }
                if (same == null) {
                    app.appendChild(doc.importNode(c, true));
                } else {
                    for (Element inner : children(c, null)) same.appendChild(doc.importNode(inner, true));
                }
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter sw = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(sw));
        // Filled in the serialized text, e.g. "${applicationId}.provider" gets the app package; no
        // other placeholder is replaced.
        Files.writeString(out, sw.toString().replace("${applicationId}", appPackage));
    }

    static Element firstChild(Element parent, String tag) {
        List<Element> l = children(parent, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Direct element children only, in document order; a null tag takes every element.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element e && (tag == null || e.getTagName().equals(tag))) out.add(e);
        }
        return out;
    }

    /** One R class per library package, with the symbols of its R.txt and the app's ids. */
    static void writeLibraryRs(Path appRTxt, Map<String, Set<String>> libSymbols, Path genR) throws IOException {
        Map<String, String[]> app = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            // The limit of four keeps an int[] value with spaces whole in f[3].
            String[] f = line.trim().split("\\s+", 4);
            if (f.length == 4) app.put(f[1] + " " + f[2], f);
        }
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            String pkg = lib.getKey();
            if (pkg.equals(appPackage)) continue;
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String sym : lib.getValue()) {
                // A library symbol takes the app's value: "string ok" with the app line "int
                // string ok 0x7f0e0001" gives class string { public static final int ok =
                // 0x7f0e0001; }. Symbols the app lacks are left out, and a library left with none
                // gets no R.
                String[] f = app.get(sym);
                if (f == null) continue;
                // The int[] text from aapt, { 0x..., ... }, is already a Java array initializer.
                String decl = "int[]".equals(f[0])
                        ? "public static final int[] " + f[2] + " = " + f[3] + ";"
                        : "public static final int " + f[2] + " = " + f[3] + ";";
                byType.computeIfAbsent(f[1], k -> new StringBuilder()).append("        ").append(decl).append('\n');
            }
            if (byType.isEmpty()) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
                sb.append("    public static final class ").append(e.getKey()).append(" {\n")
                        .append(e.getValue()).append("    }\n");
            }
            sb.append("}\n");
            Path dir = Files.createDirectories(genR.resolve(pkg.replace('.', '/')));
            Files.writeString(dir.resolve("R.java"), sb.toString());
        }
    }

    /** Links the app's sources, less those named in excluded-sources.txt, into target/app-src. */
    static void layOutSources() throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("app-src");
        deleteTree(out);
        Files.createDirectories(out);
        Set<String> excluded = new HashSet<>();
        Path list = base.resolve("excluded-sources.txt");
        if (Files.exists(list)) {
            for (String l : Files.readAllLines(list)) {
                l = l.trim();
                if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
            }
        }
        List<Path> files = new ArrayList<>();
        try (var s = Files.walk(src)) { s.filter(Files::isRegularFile).forEach(files::add); }
        for (Path p : files) {
            String rel = base.relativize(p).toString().replace('\\', '/');
            if (excluded.contains(rel)) continue;
            Path dest = out.resolve(src.relativize(p));
            Files.createDirectories(dest.getParent());
            // Links, not copies, so edits to an existing source need no rerun; this throws where
            // the file system refuses links.
            Files.createSymbolicLink(dest, p);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (var s = Files.walk(p)) {
            // Reverse order deletes children before their folders; Files.walk does not follow
            // links, so links under app-src go and their sources stay. A failed delete is not
            // reported.
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
    }
}
