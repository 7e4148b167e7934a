/*
 * Unpacks Android library archives and prepares their classes and resources so that plain Java
 * compilation and Robolectric tests can use them. main parses key=value options, extracts each
 * archive and its jars, rewrites each library's resource files into a form the API-29 toolchain
 * accepts, then compiles and links everything with aapt2 twice. The first link emits the ids it
 * assigned, so that field names of the hand-kept R.java can be matched to real resource names; the
 * second link pins those ids through a stable-ids file and emits R.txt, from which library R
 * classes are generated. The static fields fwPublic, frameworkIncludes, maxApi and log are shared
 * state: main sets fwPublic, maxApi and frameworkIncludes before any filtering or linking reads
 * them, and log gathers the messages of one library's filtering. Stamp files, compared by
 * timestamp or by content, let repeated runs skip unchanged work.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin (java build-tools/AndroidBuild.java key=value ...):
 *  1. unzips every AAR that maven-dependency-plugin copied to target/aar-files into target/aars/NAME,
 *     and unzips each classes.jar and libs/*.jar into target/classes (so they are on every class path);
 *  2. copies each AAR's res/ to target/aapt/lib-res/NAME, rewriting what API-29 aapt cannot take;
 *  3. aapt2-compiles the app and each library, links once to learn the real resource names, writes a
 *     --stable-ids file pinning every id of the hand-written R.java, links again (resources.ap_, R.txt);
 *  4. writes an R class per library package (fields from the AAR's own R.txt, ids from the final table;
 *     never one for the app package) and Robolectric's test_config.properties.
 */
public class AndroidBuild {
    /**
     * Options from the command line, keyed by the text before the first '='; a repeated key keeps
     * its last value.
     */
    static final Map<String, String> opt = new LinkedHashMap<>();
    /**
     * Messages from filterRes and its helpers for the library being filtered; main writes them
     * into that library's .filtered stamp and then clears the list, so each stamp holds only its
     * own library's entries.
     */
    static final List<String> log = new ArrayList<>();
    /**
     * Filled from the aapt dump by frameworkPublic, then extended with the stub's names by
     * buildFrameworkStub; every filter consults it to decide whether an android: reference
     * survives.
     */
    static Set<String> fwPublic;          // "type/name" of public framework resources (API of -I)
    /**
     * The -I arguments of every link, in order: the framework apk first, then the optional stub
     * apk.
     */
    static List<String> frameworkIncludes;
    /**
     * Resource directories whose -vN qualifier exceeds this are dropped by filterRes.
     */
    static int maxApi;

    public static void main(String[] args) throws Exception {
        // Only the first '=' splits, so "x=a=b" gives key x and value "a=b"; an argument with no
        // '=' makes indexOf return -1 and substring throw.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        // Every path option below resolves against this absolute base, and an absolute option
        // value replaces it, since Path.resolve returns an absolute argument unchanged.
        Path base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
        Path target = base.resolve(opt.getOrDefault("target", "target"));
        Path aarFiles = target.resolve("aar-files"), aars = target.resolve("aars");
        Path classes = base.resolve(opt.getOrDefault("classes", "target/classes"));
        Path work = target.resolve("aapt");
        Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
        Path appRes = base.resolve(opt.getOrDefault("res", "src/main/res"));
        Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
        Path gen = base.resolve(opt.getOrDefault("gen", "target/generated-sources/aapt"));
        Path testConfig = base.resolve(opt.getOrDefault("testConfig", "target/test-classes/com/android/tools/test_config.properties"));
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        // Provisional value: it is read again once androidAll is known, because the stub raises
        // the default.
        maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
        // An explicit package option wins over the manifest's attribute; with neither, the check
        // below stops the build.
        String appPackage = opt.containsKey("package") ? opt.get("package") : readManifestPackage(manifest);
        if (appPackage == null) throw new IllegalArgumentException("no package= in " + manifest + ": pass package=...");
        // A differing or absent manifest package is rewritten in a copy, and every later step, the
        // test config included, uses that copy. For example, package=c.d with a manifest holding
        // package="a.b" yields <manifest package="c.d" ...>.
        if (!appPackage.equals(readManifestPackage(manifest))) {   // AGP 8 manifests carry no package (build.gradle namespace)
            Path copy = target.resolve("aapt/AndroidManifest.xml");
            Files.createDirectories(copy.getParent());
            // The lazy [^>]*? keeps the attributes before package, and the \s+ removes the
            // whitespace that separated it.
            String m = Files.readString(manifest).replaceAll("(<manifest\\b[^>]*?)\\s+package=\"[^\"]*\"", "$1");
            Files.writeString(copy, m.replaceFirst("<manifest\\b", "<manifest package=\"" + appPackage + "\""));
            manifest = copy;
        }
        // every hand-kept R.java under the sources: their ids are pinned (R classes of other packages share the app's table)
        List<Path> rJavas;
        // Files.walk throws if the sources directory does not exist.
        try (Stream<Path> s = Files.walk(base.resolve(opt.getOrDefault("sources", "src/main/java")))) {
            // Sorting makes the putIfAbsent below deterministic: for a type/name defined in
            // several R.java files, the first path in sorted order supplies the id.
            rJavas = s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(work);
        // Start time for the summary line printed at the end.
        long t0 = System.currentTimeMillis();

        // 1. AARs -> target/aars/NAME, classes -> target/classes
        List<Path> aarDirs = new ArrayList<>();
        // With no aar-files directory, there are no libraries, and the steps below run for the app
        // alone.
        if (Files.isDirectory(aarFiles)) {
            try (Stream<Path> s = Files.list(aarFiles)) {
                for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    // The archive's file name without ".aar" names its directory under target/aars
                    // and later its lib-res copy and compiled zip.
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path dir = aars.resolve(name), stamp = dir.resolve(".unpacked");
                    // Re-unpack when the stamp is missing or older than the archive. The tree is
                    // deleted first so entries dropped from a newer archive do not linger, and the
                    // stamp is written last so an interrupted unpack is redone.
                    if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                        deleteTree(dir);
                        unzip(aar, dir, n -> true);
                        Files.writeString(stamp, "");
                    }
                    // Every archive is listed, unpacked now or earlier, in sorted file-name order;
                    // that order later sets the overlay order of the link.
                    aarDirs.add(dir);
                }
            }
        }
        // The class extraction is keyed on the newline-joined list of archive names only, so it
        // reruns when an archive is added, removed or renamed, not when one with the same name
        // changes.
        Path classesStamp = classes.resolve("META-INF/aar-classes.list");
        // Joining with newlines gives an empty string for no archives, which is still written and
        // compared like any other list.
        String wanted = aarDirs.stream().map(d -> d.getFileName().toString()).collect(Collectors.joining("\n"));
        if (!Files.exists(classesStamp) || !Files.readString(classesStamp).equals(wanted)) {
            for (Path dir : aarDirs) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
                // Jar manifests, signature files and module descriptors are not merged into the
                // shared class directory. Because unzip replaces existing files, a later jar
                // overwrites same-named entries of an earlier one.
                for (Path jar : jars)
                    unzip(jar, classes, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                            && !n.endsWith("module-info.class"));
            }
            // The stamp is written after all jars are extracted, so a failed extraction is retried
            // on the next run.
            Files.createDirectories(classesStamp.getParent());
            Files.writeString(classesStamp, wanted);
        }

        // 2. library packages and filtered library res
        fwPublic = frameworkPublic(aapt, framework, work.resolve("framework-public.txt"));
        // The -I framework (API 29) lacks newer framework resources (android:lStar, @android:color/system_*, ...).
        // A stub "android" package built from android-all's android.R classes adds them with their real ids.
        List<String> includes = new ArrayList<>(List.of(framework));
        // androidAll names a jar with android.R classes. Its stub apk becomes a second -I after
        // the framework, and the maxApi default rises to 35.
        if (opt.containsKey("androidAll")) {
            includes.add(buildFrameworkStub(aapt, Paths.get(opt.get("androidAll")), work).toString());
            // Reread so that an explicit maxApi option still overrides the raised default.
            maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "35"));
        }
        // Set before any link runs; link reads it for its -I arguments.
        frameworkIncludes = includes;
        // Filtered copies of each library's res, in aarDirs order, which is the overlay order used
        // by link.
        List<Path> libRes = new ArrayList<>();
        for (Path dir : aarDirs) {
            if (Files.isDirectory(dir.resolve("res"))) {
                Path out = work.resolve("lib-res").resolve(dir.getFileName());
                Path stamp = out.resolve(".filtered");
                // Refilter when the stamp is missing or older than the library's unpack stamp.
                // Changes of framework or maxApi alone do not trigger it.
                if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(dir.resolve(".unpacked"))) < 0) {
                    deleteTree(out);
                    filterRes(dir.resolve("res"), out.resolve("res"), dir.getFileName().toString());
                    // The stamp's content is this library's filter log, which leaves a readable
                    // record next to the filtered files.
                    Files.writeString(stamp, String.join("\n", log));
                    // Cleared so the next library's stamp starts empty.
                    log.clear();
                }
                libRes.add(out.resolve("res"));
            }
        }

        // 3. link once to learn the real resource names, pin the ids of the hand-written R.java, link again
        Map<String, String[]> byName = new LinkedHashMap<>();
        // Each entry is [type, field name, id], keyed "type/field". A field defined in several
        // R.java files keeps the first one seen.
        for (Path rJava : rJavas) for (String[] f : parseRJava(rJava)) byName.putIfAbsent(f[0] + "/" + f[1], f);
        List<String[]> rFields = new ArrayList<>(byName.values());
        Path apk = work.resolve("resources.ap_");
        int pinned;
        // aapt2 (same Debian package as aapt): --stable-ids pins any type id. ("aapt package" with a public.xml
        // aborts with "First type is not attr!" once R.java pins anim at 0x7f01 / attr at 0x7f04, AGP's order.)
        String aapt2 = opt.getOrDefault("aapt2", "aapt2");
        Path compiled = work.resolve("compiled");
        Files.createDirectories(compiled);
        // ids1 receives the --emit-ids output of the first link, one "package:type/name = id" per
        // line.
        Path appZip = compiled.resolve("app.zip"), ids1 = work.resolve("pass1-ids.txt");
        // Deleted so that a zip left from an earlier run is not linked when the app has no res
        // directory, since link only adds appZip if it exists.
        Files.deleteIfExists(appZip);
        if (Files.isDirectory(appRes)) run(List.of(aapt2, "compile", "--dir", appRes.toString(), "-o", appZip.toString()), "aapt2 compile failed on the app");
        List<Path> libZips;
        // Retry loop: when the first link fails, dropRejectedLines blanks the offending library
        // lines and touches their .filtered stamps, so compileLibraries recompiles those libraries
        // before the next attempt. It gives up after round 20, or when an error cannot be removed
        // from a library copy, printing the full tool output.
        for (int round = 0; ; round++) {
            libZips = compileLibraries(aapt2, libRes, compiled);
            try { link(aapt2, manifest, assets, libZips, appZip, work.resolve("pass1.ap_"), "--emit-ids", ids1.toString()); break; }
            catch (AaptException e) { if (round >= 20 || !dropRejectedLines(e.output, work.resolve("lib-res"))) { System.err.println(e.output); throw e; } }
        }
        Map<String, String> realNames = new HashMap<>();   // "type/sanitized" -> real name
        // R field names replace dots with underscores, so the map goes back from field to resource
        // name. Example: "app:style/Theme.Foo = 0x7f0f0001" maps "style/Theme_Foo" to "Theme.Foo".
        for (String line : Files.readAllLines(ids1)) {
            Matcher mm = Pattern.compile("^[^:]+:(\\w+)/(\\S+) = ").matcher(line);
            if (mm.find()) realNames.put(mm.group(1) + "/" + mm.group(2).replace('.', '_'), mm.group(2));
        }
        StringBuilder stable = new StringBuilder();
        List<String> missing = new ArrayList<>();
        // A field whose sanitized name matches a linked resource becomes "package:type/realName =
        // id" under the app package. The others are listed as missing, and aapt2 assigns their ids
        // freely.
        for (String[] f : rFields) {
            String real = realNames.get(f[0] + "/" + f[1]);
            if (real == null) missing.add(f[0] + "/" + f[1]);
            else stable.append(appPackage).append(':').append(f[0]).append('/').append(real).append(" = ").append(f[2]).append('\n');
        }
        // Count of pinned fields, for the summary line.
        pinned = rFields.size() - missing.size();
        if (!missing.isEmpty())
            System.out.println("[aapt] WARNING: R.java names no resource for " + missing.size() + " field(s), not pinned (list in "
                    + work.resolve("unpinned.txt") + "): " + missing.subList(0, Math.min(20, missing.size())));
        // Written even when empty, so a list from an earlier run does not persist.
        Files.write(work.resolve("unpinned.txt"), missing);
        Path stableIds = work.resolve("stable-ids.txt"), gen2 = work.resolve("pass2-gen");
        Files.writeString(stableIds, stable);
        // Cleared so the directory holds only the second link's Java output.
        deleteTree(gen2);
        // The second link uses the same inputs as the first, with ids pinned. It writes the final
        // resources.ap_ and the R.txt that writeLibraryRClasses reads.
        link(aapt2, manifest, assets, libZips, appZip, apk, "--stable-ids", stableIds.toString(),
                "--java", gen2.toString(), "--output-text-symbols", work.resolve("R.txt").toString());
        // R classes of the libraries, each with the fields its own R.txt lists (as AGP does), ids from the final table
        int rClasses = writeLibraryRClasses(work.resolve("R.txt"), aarDirs, appPackage, gen);

        // 4. Robolectric's build-system API config
        Files.createDirectories(testConfig.getParent());
        // Keys of the properties file read by Robolectric to find the manifest, resources and
        // assets.
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_resource_apk", apk.toString());
        if (Files.isDirectory(assets)) p.setProperty("android_merged_assets", assets.toString());
        // rPackage overrides the package that the test runtime uses for R lookups.
        p.setProperty("android_custom_package", opt.getOrDefault("rPackage", appPackage));   // the R package, when it is not the applicationId
        // Properties.store writes the given comment and a timestamp line before the entries.
        try (OutputStream o = Files.newOutputStream(testConfig)) { p.store(o, "written by build-tools/AndroidBuild.java"); }
        System.out.printf("[aapt] %d AARs, %d library R classes, %d ids pinned from %s, %d ms%n",
                aarDirs.size(), rClasses, pinned, rJavas.size() + " R.java files", System.currentTimeMillis() - t0);
    }

    /** aapt2 compile of each filtered library res dir, cached in compiled/NAME.zip */
    static List<Path> compileLibraries(String aapt2, List<Path> libRes, Path compiled) throws Exception {
        // One zip per library, named after its lib-res directory, in the order of libRes.
        List<Path> zips = new ArrayList<>();
        for (Path r : libRes) {
            Path lib = r.getParent(), zip = compiled.resolve(lib.getFileName() + ".zip");
            // Recompile when the zip is missing or older than the .filtered stamp.
            // dropRejectedLines appends to that stamp, which makes an edited library recompile on
            // the next round.
            if (!Files.exists(zip) || Files.getLastModifiedTime(zip).compareTo(Files.getLastModifiedTime(lib.resolve(".filtered"))) < 0)
                run(List.of(aapt2, "compile", "--dir", r.toString(), "-o", zip.toString()), "aapt2 compile failed on " + lib.getFileName());
            zips.add(zip);
        }
        return zips;
    }

    /** aapt2 link: libraries as overlays (a later one wins), the app last so that it wins over all of them */
    static void link(String aapt2, Path manifest, Path assets, List<Path> libZips, Path appZip, Path apk, String... more) throws Exception {
        // --auto-add-overlay lets an overlay define resources that the base input lacks.
        List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "-o", apk.toString(), "--manifest", manifest.toString(), "--auto-add-overlay",
                "--warn-manifest-validation"));   // aapt2 2.19 does not know elements newer than API 29, such as <queries>
        // Framework apk first, then the stub if present, each as its own -I.
        for (String inc : frameworkIncludes) { cmd.add("-I"); cmd.add(inc); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of(more));
        List<Path> inputs = new ArrayList<>(libZips);
        if (Files.exists(appZip)) inputs.add(appZip);
        // The first input is the base and every later one an -R overlay, so the app zip, added
        // last, overrides every library. With libraries A and B and the app, this gives "A -R B -R
        // app.zip".
        for (int i = 0; i < inputs.size(); i++) { if (i > 0) cmd.add("-R"); cmd.add(inputs.get(i).toString()); }
        run(cmd, "aapt2 link failed");
    }

    /**
     * Carries the complete merged tool output, so the retry loop can parse error locations from
     * it.
     */
    static class AaptException extends RuntimeException {
        final String output;
        AaptException(String msg, String output) { super(msg); this.output = output; }
    }

    /**
     * With failMsg null, it never throws and returns the output whatever the exit code;
     * frameworkPublic and the stub build pass a message, so they fail loudly.
     */
    static String run(List<String> cmd, String failMsg) throws Exception {
        // stderr is merged into stdout, so one stream holds all messages.
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        if (rc != 0 && failMsg != null) {
            // Only lines containing "rror" are printed, which matches both "error" and "Error".
            String errors = Arrays.stream(out.split("\n")).filter(l -> l.contains("rror")).collect(Collectors.joining("\n"));
            System.err.println(errors);
            // The message shortens runs of four or more "-S dir " arguments to "-S ... ".
            throw new AaptException(failMsg + " (exit " + rc + "): " + String.join(" ", cmd).replaceAll("(-S \\S+ ){4,}", "-S ... "), out);
        }
        return out;
    }

    /** Blank out the library lines that aapt reported as errors; false if an error is outside the library copies. */
    static boolean dropRejectedLines(String out, Path libResRoot) throws IOException {
        // Matches "absolute/path:line: error: message" lines in the output.
        Matcher m = Pattern.compile("(?m)^(/\\S+?):(\\d+): error: (.*)$").matcher(out);
        boolean any = false;
        while (m.find()) {
            Path f = Paths.get(m.group(1));
            // An error in a file outside the library copies ends the retries. Files edited for
            // earlier matches in this call keep their edits.
            if (!f.startsWith(libResRoot)) return false;
            List<String> lines = new ArrayList<>(Files.readAllLines(f));
            // Reported lines are 1-based.
            int i = Integer.parseInt(m.group(2)) - 1;
            // The first form names attribute and value directly. The second form, "'value' is
            // incompatible with attribute name", is rebuilt as the string "name\nvalue", so that
            // groups 1 and 2 hold attribute and value in both cases. Example: "'foo' is
            // incompatible with attribute android:bar" gives "android:bar" and "foo".
            Matcher at = Pattern.compile("\\(at '([^']+)' with value '([^']*)'\\)").matcher(m.group(3));
            Matcher at2 = Pattern.compile("'([^']*)' is incompatible with attribute ([\\w:]+)").matcher(m.group(3));
            // When the first pattern matched, reset makes the later find return that same match;
            // when neither matched, the later find fails.
            if (!at.find() && at2.find()) at = Pattern.compile("(.*)\\n(.*)").matcher(at2.group(2) + "\n" + at2.group(1));
            else at.reset();
            String l = lines.get(i);
            // A whole single-line <item>…</item> is blanked, with no need to know the attribute.
            if (l.trim().startsWith("<item") && l.contains("</item>")) lines.set(i, "");
            else if (at.find()) {
                // Otherwise the attribute name="value", with any prefix, is removed from the
                // reported line or the first later line holding it. If no line holds it, the
                // method returns false.
                String re = "\\s[\\w:]*\\b" + Pattern.quote(at.group(1)) + "=\"" + Pattern.quote(at.group(2)) + "\"";
                int j = i; while (j < lines.size() && !Pattern.compile(re).matcher(lines.get(j)).find()) j++;
                if (j == lines.size()) return false;
                lines.set(j, lines.get(j).replaceFirst(re, ""));
            } else return false;
            Files.write(f, lines);
            // The library directory is the first path component below lib-res.
            Path lib = libResRoot.resolve(libResRoot.relativize(f).getName(0));
            // Appending also updates the stamp's timestamp, which is what makes compileLibraries
            // rebuild this library.
            Files.writeString(lib.resolve(".filtered"), "dropped rejected line " + libResRoot.relativize(f) + ":" + (i + 1) + " " + l.trim() + " -- " + m.group(3) + "\n", StandardOpenOption.APPEND);
            System.out.println("[aapt] dropped " + libResRoot.relativize(f) + ":" + (i + 1) + " " + l.trim() + " -- " + m.group(3));
            any = true;
        }
        return any;
    }

    static int writeLibraryRClasses(Path rTxt, List<Path> aarDirs, String appPackage, Path gen) throws IOException {
        // R.txt lines are "int type name 0x7f…" or "int[] styleable name { … }"; split with limit
        // 4 keeps the spaced array value whole.
        Map<String, String> table = new LinkedHashMap<>();   // "type name" -> value ("0x7f..." or "{ ... }" or index)
        for (String l : Files.readAllLines(rTxt)) {
            String[] f = l.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], f[3]);
        }
        Set<String> done = new HashSet<>();
        Set<Path> written = new HashSet<>();
        List<String> missing = new ArrayList<>();
        for (Path dir : aarDirs) {
            Path m = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            String pkg = readManifestPackage(m);
            // A library is skipped when it has no package, when its package is the app's, or when
            // an earlier archive, in sorted order, already wrote that package.
            if (pkg == null || pkg.equals(appPackage) || !done.add(pkg)) continue;
            Path libRTxt = dir.resolve("R.txt");
            List<String[]> fields = new ArrayList<>();
            if (Files.exists(libRTxt)) {
                for (String l : Files.readAllLines(libRTxt)) { String[] f = l.split(" ", 4); if (f.length == 4) fields.add(f); }
            } else if (Files.isDirectory(dir.resolve("res"))) {          // no R.txt: give it the whole table
                // A value starting with "{" is an array, so its field type is int[].
                for (Map.Entry<String, String> e : table.entrySet()) { String[] k = e.getKey().split(" "); fields.add(new String[]{e.getValue().startsWith("{") ? "int[]" : "int", k[0], k[1], e.getValue()}); }
            }
            if (fields.isEmpty()) continue;
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String[] f : fields) {
                String v = table.get(f[1] + " " + f[2]);
                // filterValues renamed non-public android attrs in styleables, so S_android_foo is
                // looked up as S_aaptcompat_android_foo.
                if (v == null && f[1].equals("styleable") && f[2].contains("_android_"))
                    v = table.get(f[1] + " " + f[2].replace("_android_", "_aaptcompat_android_"));
                if (v == null) { missing.add(pkg + ".R." + f[1] + "." + f[2]); continue; }
                // The TreeMap orders the nested type classes by name; fields keep the order of the
                // library's R.txt.
                byType.computeIfAbsent(f[1], k -> new StringBuilder())
                      .append("        public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                      .append(v.startsWith("{") ? "{ " + v.substring(1, v.length() - 1).trim() + " }" : v).append(";\n");
            }
            StringBuilder src = new StringBuilder("/* generated by build-tools/AndroidBuild.java from aapt's R.txt */\npackage ")
                    .append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, StringBuilder> e : byType.entrySet())
                src.append("    public static final class ").append(e.getKey()).append(" {\n        private ").append(e.getKey())
                   .append("() {}\n").append(e.getValue()).append("    }\n");
            src.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            written.add(out);
            Files.createDirectories(out.getParent());
            // Rewriting only on a content change keeps timestamps, so unchanged R classes are not
            // recompiled.
            if (!Files.exists(out) || !Files.readString(out).contentEquals(src)) Files.writeString(out, src);  // keep timestamps: no needless recompiles
        }
        // Every regular file under gen that this run did not produce is deleted, so gen must hold
        // nothing but these R classes.
        if (Files.isDirectory(gen))
            try (Stream<Path> s = Files.walk(gen)) { for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!written.contains(f)) Files.delete(f); }
        if (!missing.isEmpty())
            System.out.println("[aapt] WARNING: " + missing.size() + " library R field(s) have no resource in the table (NoSuchFieldError if used): "
                    + missing.subList(0, Math.min(20, missing.size())));
        // Number of R.java files written or kept this run.
        return written.size();
    }

    /** [type, fieldName, id] of every int field of R.java, styleable excluded. */
    static List<String[]> parseRJava(Path rJava) throws IOException {
        List<String[]> out = new ArrayList<>();
        // Comments are stripped first so that commented-out fields are not read.
        String src = Files.readString(rJava).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "")
                .replaceAll("\\(\\)\\s*\\{\\s*\\}", "();");   // empty constructors would hide a class body from the regex
        // [^{}]* forbids nested braces, so the outer R class never matches; only the innermost
        // type classes, such as attr or id, do.
        Matcher m = Pattern.compile("class\\s+(\\w+)\\s*\\{([^{}]*)\\}").matcher(src);
        while (m.find()) {
            if (m.group(1).equals("styleable")) continue;
            // \bint\s+ needs whitespace after int, so int[] fields do not match. Hex and decimal
            // ids are both normalized: 2131034112 becomes 0x7f050000.
            Matcher f = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)").matcher(m.group(2));
            while (f.find()) out.add(new String[]{m.group(1), f.group(1), String.format("0x%08x", Long.decode(f.group(2)))});
        }
        return out;
    }

    static String readManifestPackage(Path m) throws IOException {
        // Finds the first package attribute inside the manifest start tag; it returns null if
        // there is none.
        Matcher mm = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(m));
        return mm.find() ? mm.group(1) : null;
    }

    static Set<String> frameworkPublic(String aapt, String framework, Path cache) throws Exception {
        // The cache is reused whenever it exists, whatever framework is passed.
        if (!Files.exists(cache)) {
            StringBuilder sb = new StringBuilder();
            // Matches aapt dump spec lines, and keeps only those whose flags have the public bit,
            // 0x40000000, set.
            Pattern p = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([^:]+): flags=0x([0-9a-f]+)");
            for (String line : run(List.of(aapt, "dump", "resources", framework), "aapt dump failed").split("\n")) {
                Matcher m = p.matcher(line);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) sb.append(m.group(1)).append('/').append(m.group(2)).append('\n');
            }
            Files.writeString(cache, sb);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    static Path buildFrameworkStub(String aapt, Path androidAll, Path work) throws Exception {
        Path dir = work.resolve("framework-stub"), apk = work.resolve("framework-stub.apk"), stamp = dir.resolve("from.txt");
        // The resource types read from android.R; a type whose class is missing is skipped.
        String[] types = {"attr", "id", "style", "string", "dimen", "color", "array", "drawable", "integer", "bool", "fraction"};
        Set<String> added = new TreeSet<>();
        StringBuilder pub = new StringBuilder(), defs = new StringBuilder();
        // A null parent keeps this program's class path out of the lookup, and forName with false
        // loads the classes without initializing them.
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String t : types) {
                Class<?> c;
                try { c = Class.forName("android.R$" + t, false, cl); } catch (ClassNotFoundException e) { continue; }
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    // Only static int fields hold resource ids.
                    if (f.getType() != int.class || !java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                    // Style fields spell dots as underscores, so Theme_Material becomes
                    // Theme.Material, the form public.xml needs.
                    String name = t.equals("style") ? f.getName().replace('_', '.') : f.getName();
                    // Names already public in the -I framework are not redefined.
                    if (fwPublic.contains(t + "/" + name)) continue;
                    // Bits 16 to 23 are the type index of an id, so 0x01010000 has type 0x01 and
                    // is kept.
                    if (((f.getInt(null) >> 16) & 0xff) >= 0x20) continue;   // staged (flagged) ids live in extra types
                    added.add(t + "/" + name);
                    // public.xml pins each stub resource to the id that android.R gives it.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", t, name, f.getInt(null)));
                    switch (t) {
                        // Each type gets a minimal definition; attrs accept every common format.
                        case "attr": defs.append("  <attr name=\"").append(name).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\" />\n"); break;
                        case "id": defs.append("  <item type=\"id\" name=\"").append(name).append("\" />\n"); break;
                        case "style": defs.append("  <style name=\"").append(name).append("\" parent=\"\" />\n"); break;
                        case "string": defs.append("  <string name=\"").append(name).append("\">stub</string>\n"); break;
                        case "dimen": defs.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "color": case "drawable": defs.append("  <item type=\"").append(t).append("\" name=\"").append(name).append("\">#00000000</item>\n"); break;
                        case "array": defs.append("  <array name=\"").append(name).append("\" />\n"); break;
                        case "integer": defs.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": defs.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "fraction": defs.append("  <item type=\"fraction\" name=\"").append(name).append("\">0%</item>\n"); break;
                    }
                }
            }
        }
        // The apk is rebuilt only when the androidAll path changes, but the names above are
        // gathered on every run so that fwPublic always receives them.
        if (!(Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(androidAll.toString()))) {
            deleteTree(dir);
            Files.createDirectories(dir.resolve("res/values"));
            Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\" />\n");
            Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
            Files.writeString(dir.resolve("res/values/stub.xml"), "<resources>\n" + defs + "</resources>\n");
            run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", dir.resolve("res").toString(), "-F", apk.toString()), "aapt failed on the framework stub");
            Files.writeString(stamp, androidAll.toString());
        }
        // With these names in fwPublic, the filters keep references to resources that only the
        // stub provides.
        fwPublic.addAll(added);
        return apk;
    }

    // ---------------------------------------------------------------- library resource filtering
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    static final Pattern FW_REF = Pattern.compile("[@?]\\*?android:(?:(\\w+)/)?([\\w.]+)");

    static void filterRes(Path in, Path out, String lib) throws Exception {
        // Macros are collected from all values directories first, since any file may use a macro
        // defined elsewhere; a later duplicate name overwrites an earlier one.
        Map<String, String> macros = new HashMap<>();
        // macros (aapt2 only): collect from every values dir first
        try (Stream<Path> s = Files.walk(in)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Document d = parse(f);
                for (Element e : children(d.getDocumentElement(), "macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        try (Stream<Path> s = Files.list(in)) {
            for (Path dir : s.sorted().collect(Collectors.toList())) {
                String dn = dir.getFileName().toString();
                Matcher v = VERSION_QUALIFIER.matcher(dn);
                // With maxApi 29, values-v31 is dropped whole and logged.
                if (v.find() && Integer.parseInt(v.group(1)) > maxApi) { log.add("dropped dir " + dn); continue; }
                // The type is the first name segment: drawable-hdpi gives drawable.
                String type = dn.split("-")[0];
                Path od = out.resolve(dn);
                Files.createDirectories(od);
                try (Stream<Path> fs = Files.list(dir)) {
                    for (Path f : fs.sorted().collect(Collectors.toList())) {
                        String fn = f.getFileName().toString();
                        // Non-XML files, and everything under raw, are copied byte for byte.
                        if (!fn.endsWith(".xml") || type.equals("raw")) { Files.copy(f, od.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                        Document d = parse(f);
                        String where = lib + "/" + dn + "/" + fn;
                        // Values files and other XML files follow different rules.
                        if (type.equals("values")) filterValues(d, macros, where);
                        else filterXmlFile(d, d.getDocumentElement(), macros, where, od, fn.replace(".xml", ""), new int[]{0});
                        // The rewritten DOM replaces the file in the output directory.
                        write(d, od.resolve(fn));
                    }
                }
            }
        }
    }

    static void filterValues(Document d, Map<String, String> macros, String where) {
        Element root = d.getDocumentElement();
        // children returns a snapshot, so removing elements while iterating is allowed.
        for (Element e : children(root, null)) {
            String tag = e.getTagName(), name = e.getAttribute("name");
            // Macros are dropped here because their uses were already expanded.
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            if (tag.equals("id")) { rename(d, e, "item").setAttribute("type", "id"); continue; }  // <id name=x/> is aapt2 shorthand
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {   // aapt2 takes fractions in <dimen>, aapt not
                // format="fraction" keeps the percent value valid once the element is an item.
                Element n = rename(d, e, "item"); n.setAttribute("type", "dimen"); n.setAttribute("format", "fraction"); continue;
            }
            if (tag.equals("declare-styleable")) {
                for (Element a : children(e, "attr")) {
                    String an = a.getAttribute("name");
                    if (an.startsWith("android:")) {
                        // Only android attrs missing from fwPublic become placeholders; public
                        // ones stay references to the framework attr.
                        if (!fwPublic.contains("attr/" + an.substring(8))) {
                            // keep the slot: a local attr that nothing sets, so TypedArray.hasValue() is false as on old APIs;
                            // the library's R field S_android_X is pointed at it when R classes are written
                            a.setAttribute("name", "aaptcompat_android_" + an.substring(8)); a.setAttribute("format", "reference");
                            for (Element c : children(a, null)) a.removeChild(c);
                            log.add("placeholder for styleable attr " + where + " " + name + "." + an);
                        }
                        else { a.removeAttribute("format"); for (Element c : children(a, null)) a.removeChild(c); }
                    }
                }
                continue;
            }
            if (tag.equals("style")) {
                String parent = e.getAttribute("parent");
                // A style whose parent names a non-public framework style loses its parent instead
                // of failing the link.
                if (!parent.isEmpty() && !fwRefOk(parent)) { e.removeAttribute("parent"); log.add("removed parent " + where + " " + name + " " + parent); }
                for (Element it : children(e, "item")) {
                    String in = it.getAttribute("name");
                    String val = expandMacros(it.getTextContent(), macros);
                    if (!val.equals(it.getTextContent())) it.setTextContent(val);
                    // An item is dropped when it sets a non-public android attr, or when its value
                    // references a non-public framework resource.
                    if ((in.startsWith("android:") && !fwPublic.contains("attr/" + in.substring(8))) || !fwRefOk(val.trim())) {
                        e.removeChild(it); log.add("removed item " + where + " " + name + "/" + in);
                    }
                }
                continue;
            }
            // simple values (color, dimen, string, item, array, ...)
            String val = expandMacros(e.getTextContent(), macros);
            // The text is replaced only when the element has at most one child node, so elements
            // with markup children are not flattened.
            if (!val.equals(e.getTextContent()) && e.getChildNodes().getLength() <= 1) e.setTextContent(val);
            // The whole element is dropped when its value is a reference to a non-public framework
            // resource.
            if (!fwRefOk(val.trim())) { root.removeChild(e); log.add("removed " + tag + " " + where + " " + name + " = " + val.trim()); }
        }
    }

    /** Non-values XML: expand macros, drop unknown android: attributes, extract inline <aapt:attr> into files. */
    static void filterXmlFile(Document d, Element e, Map<String, String> macros, String where, Path outDir, String fileBase, int[] counter) throws Exception {
        NamedNodeMap attrs = e.getAttributes();
        // Going backwards keeps the remaining indexes valid while attributes are removed.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String an = a.getName(), val = expandMacros(a.getValue(), macros);
            if (val.startsWith("@id/")) val = "@+id/" + val.substring(4);   // aapt2 accepts forward references to ids, aapt only @+id
            if (!val.equals(a.getValue())) a.setValue(val);
            // The same rule as style items: a non-public android attribute, or a value referencing
            // a non-public framework resource, is removed.
            if ((an.startsWith("android:") && !fwPublic.contains("attr/" + an.substring(8))) || !fwRefOk(val.trim())) {
                e.removeAttribute(an); log.add("removed attribute " + where + " " + e.getTagName() + "@" + an);
            }
        }
        // A snapshot, so aapt:attr children can be removed during the loop.
        for (Element c : children(e, null)) {
            if (c.getTagName().equals("aapt:attr")) {
                // aapt2 inline resource: move its element into a file of the parent's type and reference it
                Element inner = children(c, null).get(0);
                // The counter array is shared through the recursion within one file, so names stay
                // unique: ic_x_inline_0, ic_x_inline_1, and so on.
                String name = fileBase + "_inline_" + (counter[0]++);
                Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element nr = (Element) nd.importNode(inner, true);
                // The root's xmlns declarations are copied onto the extracted root. Parsing is not
                // namespace-aware, so otherwise its prefixes would be undeclared.
                NamedNodeMap ra = d.getDocumentElement().getAttributes();
                for (int i = 0; i < ra.getLength(); i++) {
                    Attr x = (Attr) ra.item(i);
                    if (x.getName().startsWith("xmlns:") && !nr.hasAttribute(x.getName())) nr.setAttribute(x.getName(), x.getValue());
                }
                nd.appendChild(nr);
                // The extracted element is filtered too, with its own name as base and a new
                // counter, so a nested inline becomes ic_x_inline_0_inline_0.
                filterXmlFile(nd, nr, macros, where, outDir, name, new int[]{0});
                write(nd, outDir.resolve(name + ".xml"));
                // The reference uses the output directory's type: in drawable-v24 it becomes
                // @drawable/ic_x_inline_0.
                e.setAttribute(c.getAttribute("name"), "@" + outDir.getFileName().toString().split("-")[0] + "/" + name);
                e.removeChild(c);
            } else {
                filterXmlFile(d, c, macros, where, outDir, fileBase, counter);
            }
        }
    }

    static String expandMacros(String v, Map<String, String> macros) {
        // Up to five passes, so a macro whose value uses another macro is also expanded: @macro/a
        // gives @macro/b, which gives 12dp. Unknown macros stay as written.
        for (int i = 0; i < 5 && v.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    /** false if the value references a framework resource that the -I framework does not make public. */
    static boolean fwRefOk(String v) {
        // Plain text, not a reference, always passes.
        if (!v.startsWith("@") && !v.startsWith("?")) return true;
        Matcher m = FW_REF.matcher(v);
        // The whole value must match FW_REF; references to non-framework resources pass.
        if (!m.matches()) return true;
        // Without an explicit type, ?android:x is an attr and @android:x a style, so
        // ?android:textColorPrimary checks "attr/textColorPrimary".
        String type = m.group(1) != null ? m.group(1) : (v.startsWith("?") ? "attr" : "style");
        // Private @*android: references are always kept.
        return fwPublic.contains(type + "/" + m.group(2)) || v.startsWith("@*");
    }

    // ---------------------------------------------------------------- small helpers
    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory f0 = DocumentBuilderFactory.newInstance();
        // Without namespaces, "android:name" and "aapt:attr" are literal names that the filters
        // compare as strings.
        f0.setNamespaceAware(false);
        return f0.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path f) throws Exception {
        // An identity transform serializes the DOM as UTF-8.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(o)); }
    }

    /**
     * A snapshot list, so callers can remove or replace nodes while iterating; a null tag selects
     * every child element.
     */
    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) out.add((Element) n);
        return out;
    }

    /**
     * The replacement copies every attribute and moves every child node, then takes e's place
     * among its siblings, so document order is kept.
     */
    static Element rename(Document d, Element e, String tag) {
        Element n = d.createElement(tag);
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) n.setAttribute(a.item(i).getNodeName(), a.item(i).getNodeValue());
        while (e.getFirstChild() != null) n.appendChild(e.getFirstChild());
        e.getParentNode().replaceChild(n, e);
        return n;
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry en; (en = z.getNextEntry()) != null; ) {
                // Directory entries are skipped; parent directories are created for each file
                // instead.
                if (en.isDirectory() || !keep.test(en.getName())) continue;
                Path out = dest.resolve(en.getName()).normalize();
                dest = dest.toAbsolutePath().normalize(); out = out.toAbsolutePath();
                // Entries whose normalized path falls outside dest, such as "../x", are skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the zip stream.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their directories.
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
