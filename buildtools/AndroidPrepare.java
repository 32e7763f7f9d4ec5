import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec, generate-sources) with `java AndroidPrepare.java <basedir> <buildDir> <framework-res.apk>`.
 * Maven puts no AAR on a class path, so this unpacks each AAR that dependency:build-classpath listed, merges its jars into
 * classes/ (test-only AARs into test-classes/), runs Debian's aapt over the app's and the AARs' resources (R.java, R.txt,
 * resources.ap_ with the assets), writes an R class for each AAR package with the final ids, and writes Robolectric's
 * test_config.properties.
 */
public class AndroidPrepare {
    static final String APP_PACKAGE = "vpn.free.best.bypass.restrictions.app";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), build = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<Path> mainAars = list(build.resolve("aars-main.txt"));
        List<Path> testAars = list(build.resolve("aars-test.txt"));
        testAars.removeAll(mainAars);
        Path unpacked = build.resolve("aars"), gen = build.resolve("generated-sources/r");
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.createDirectories(build.resolve("native"));

        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> packageSymbols = new TreeMap<>();
        for (Path aar : mainAars) {
            Path dir = unzip(aar, unpacked.resolve(aar.getFileName().toString().replace(".aar", "")));
            mergeJars(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixForAaptV1(res);
                resDirs.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && Files.exists(rTxt) && Files.size(rTxt) > 0) packageSymbols.putIfAbsent(pkg, rTxt);
        }
        for (Path aar : testAars) {
            mergeJars(unzip(aar, unpacked.resolve(aar.getFileName().toString().replace(".aar", ""))), testClasses);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path symbols = build.resolve("r-symbols");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path res : resDirs) cmd.addAll(List.of("-S", res.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", build.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> finalValues = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) finalValues.put(p[1] + " " + p[2], p[3]);
        }
        for (Map.Entry<String, Path> e : packageSymbols.entrySet()) {
            if (!e.getKey().equals(APP_PACKAGE)) writeR(e.getKey(), Files.readAllLines(e.getValue()), finalValues, gen);
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + build.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s));
        return out;
    }

    static Path unzip(Path zip, Path dir) throws IOException {
        if (Files.isDirectory(dir) && Files.getLastModifiedTime(dir).compareTo(Files.getLastModifiedTime(zip)) >= 0) return dir;
        deleteTree(dir);
        extract(new FileInputStream(zip.toFile()), dir, name -> true);
        return dir;
    }

    /** classes.jar and libs/*.jar go into the output folder; META-INF keeps only Kotlin module files. */
    static void mergeJars(Path aarDir, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(jars::add); }
        for (Path jar : jars) {
            extract(new FileInputStream(jar.toFile()), out,
                    name -> !name.startsWith("META-INF/") || name.endsWith(".kotlin_module"));
        }
    }

    interface NameFilter { boolean keep(String name); }

    static void extract(InputStream in, Path dir, NameFilter filter) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path target = dir.resolve(e.getName()).normalize();
                if (!target.startsWith(dir)) continue;
                Files.createDirectories(target.getParent());
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 cannot read three constructs of aapt2-built AARs; rewrite them in the unpacked copy. */
    static void fixForAaptV1(Path res) throws IOException {
        Pattern shortId = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
        Pattern styleableAttr = Pattern.compile("<attr (?:format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(?:\\s+format=\"[^\"]*\")?");
        List<Path> files;
        try (var walk = Files.walk(res)) { files = walk.filter(p -> p.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            String s = Files.readString(f, StandardCharsets.UTF_8), t;
            if (f.getParent().getFileName().toString().startsWith("values")) {
                t = shortId.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                t = styleableAttr.matcher(t).replaceAll("<attr $1");
            } else {
                t = s.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** One R class for a library package: its own symbol names with the values of the final link. */
    static void writeR(String pkg, List<String> lines, Map<String, String> finalValues, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String value = finalValues.getOrDefault(p[1] + " " + p[2], p[3]);
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("        public static ").append(p[0]).append(' ').append(p[2]).append(" = ")
                    .append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.append("}\n").toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
