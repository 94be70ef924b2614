/*
 * Exercises the log filter window end to end. Each test builds a fresh window on the event thread,
 * writes the 23-line LOG into a temporary file and picks it through the real file chooser. It then
 * presses the run button and compares the files written to the working directory with lines
 * rebuilt from LOG and KEPT. choose or chooseAndWait must come before runFilter, since outputs
 * reads the chosen file's name to find results. rulesTheJobsRestOn calls the line filter, colour
 * stripping, extension helpers and both chooser filters directly, without a run.
 */
package zalnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window as a user would (needs a display, e.g. Xvfb). Output files land in the
 * working directory, which surefire sets to target/; each test deletes the ones it reads.
 */
public class OknoTest {
    // 23 lines: each of the ten slices holds 2 of them, and the last one also the 3 left over
    static final String[] LOG = {
        "  0:00 InitGame: \\sv_hostname\\Test",
        "  0:01 ClientConnect: 0",
        "  0:01 ClientUserinfoChanged: 0 n\\^1Red^7Knight",
        "  0:02 ClientBegin: 0",
        "  0:02 ^1Red^7Knight connected under IP -> 192.0.2.1",
        "  0:03 say: ^1Red^7Knight: ^3hello",
        "  0:04 say_team: ^4Blue: go",
        "  0:06 Kill: 0 1 3: ^1Red^7Knight killed ^4Blue by MOD_SABER",
        "  0:07 tell: ^4Blue to ^1Red: hi",
        "  0:08 Item: 0 weapon_saber",
        "  0:09 ADMIN CMD EXECUTED BY ^1Red: kick 1",
        "  0:10 setteam: 1 blue",
        "  0:11 DUEL END: ^1Red beat ^4Blue",
        "  0:12 ClientDisconnect: 1",
        "  0:13 say_clan: ^1Red: x",
        "  0:14 say_admin: ^1Red: y",
        "  0:15 ^1Red USES JA+ PLUGIN v1.4 and will be known as a admin",
        "  0:16 ShutdownGame:",
        "  0:17 say: ^4Blue: gg",
        "  0:18 Exit: Timelimit hit.",
        "  0:19 say: ^1Red: bye",
        "  0:20 ClientBegin: 1",
        "  0:21 tell: ^4Blue to ^1Red: cya",
    };
    // indexes of the LOG lines that the default boxes keep
    static final List<Integer> KEPT = Arrays.asList(4, 5, 6, 7, 8, 10, 14, 15, 16, 18, 20, 22);

    /**
     * Gives each test a new directory, removed afterwards, for the input logs only; filter results
     * go to the working directory instead.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Built anew before each test and disposed after it, so box states changed by one test don't
     * carry into the next.
     */
    Okno okno;

    @Before
    public void open() throws Exception {
        // Built on the event thread and waited for, so the window exists before a test touches it;
        // the first test expects it to be showing at once.
        SwingUtilities.invokeAndWait(() -> okno = new Okno());
    }

    @After
    public void close() {
        okno.dispose();
    }

    @Test
    public void startShowsWindowWithDefaults() {
        assertTrue(okno.isShowing());
        assertEquals("JA Log Filter", okno.getTitle());
        for (JCheckBox slice : okno.procenty)
            assertTrue(slice.getText(), slice.isSelected());
        // These ticked boxes are the ones KEPT is built from, so changing a default here means
        // changing KEPT too.
        for (JCheckBox box : new JCheckBox[] {okno.say, okno.sayteam, okno.sayclan, okno.sayadmin, okno.tell,
                okno.kill, okno.ADMINCMD, okno.USESJAPLUS, okno.IPconnect})
            assertTrue(box.getText(), box.isSelected());
        for (JCheckBox box : new JCheckBox[] {okno.ClientConnect, okno.ClientBegin, okno.ClientDisconnect,
                okno.ClientUserinfoChanged, okno.DUEL, okno.setteam, okno.Item, okno.others, okno.deleteColor})
            assertFalse(box.getText(), box.isSelected());
    }

    @Test
    public void chooseFileShowsNameAndCounts() throws Exception {
        // A .csv is refused and the name label stays empty; .TXT is accepted with a warning and
        // .log with OK, whatever the case of the extension.
        choose(write("data.csv"));
        waitFor(() -> okno.errorExtension.getText().equals("ERROR: Not suported file type!"));
        assertEquals("", okno.nazwaPliku.getText());

        choose(write("notes.TXT"));
        waitFor(() -> okno.errorExtension.getText().startsWith("WARNING"));
        assertEquals("notes.TXT", okno.nazwaPliku.getText());

        choose(write("server.log"));
        waitFor(() -> okno.errorExtension.getText().equals("OK"));
        // Running an empty task and waiting lets events queued before it finish, so labels set
        // after the OK text are read in their final state.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("server.log", okno.nazwaPliku.getText());
        assertEquals("23 lines", okno.linecountLabel.getText());
        // 23 lines over ten slices is 2 per slice once rounded down, the split LOG's own comment
        // describes.
        assertEquals(2, okno.the10percent);
    }

    @Test
    public void filterWholeLogIntoOneFile() throws Exception {
        chooseAndWait(write("whole.log"));
        // Ticked before the run so the output loses its ^digit codes, which expected strips the
        // same way when noColor is true.
        okno.deleteColor.setSelected(true);
        runFilter();
        // With all ten slices ticked, exactly one file is written, named after the log plus "
        // (filtered)".
        assertOutputs("whole (filtered).log");
        String out = readAndDelete("whole (filtered).log");
        assertEquals(expected(0, 9, true), out);
        // The (?s) flag lets the dot cross the \r separators, so a colour code on any line fails
        // the match.
        assertFalse(out.matches("(?s).*\\^[0-9].*"));
    }

    @Test
    public void filterChosenSlicesIntoOneFilePerRun() throws Exception {
        chooseAndWait(write("parts.log"));
        // Unticking slices 0, 5 and 8 leaves the runs 1–4, 6–7 and 9; each run becomes one file
        // named by its percentages, e.g. slices 1 to 4 cover 10 to 49 percent.
        okno.procenty[0].setSelected(false);
        okno.procenty[5].setSelected(false);
        okno.procenty[8].setSelected(false);
        runFilter();
        assertOutputs("parts(10—49%).log", "parts(60—79%).log", "parts(90—100%).log");
        // expected(1, 4) walks indexes 2 to 9 and keeps 4 to 8, five lines.
        assertEquals(expected(1, 4, false), readAndDelete("parts(10—49%).log"));
        assertEquals(expected(6, 7, false), readAndDelete("parts(60—79%).log"));
        // The last slice holds indexes 18 to 22, of which 18, 20 and 22 are kept.
        assertEquals(expected(9, 9, false), readAndDelete("parts(90—100%).log"));
    }

    @Test
    public void rulesTheJobsRestOn() throws Exception {
        // a tag is dropped only when its box is unticked, and only after a time stamp
        assertEquals(LOG[7], okno.filtrujLinie(LOG[7]));
        okno.kill.setSelected(false);
        // A dropped line comes back as the empty string.
        assertEquals("", okno.filtrujLinie(LOG[7]));
        // either IP phrase drops the line, with or without a time stamp
        okno.IPconnect.setSelected(false);
        // This line has no time stamp, yet the IP phrase alone still drops it.
        assertEquals("", okno.filtrujLinie("Player with same IP as ^1Red"));
        // the JA+ rule needs both phrases
        okno.USESJAPLUS.setSelected(false);
        // This line has the plugin phrase but not the "will be known as" part, so it survives with
        // USESJAPLUS unticked.
        assertEquals("  0:15 Red USES JA+ PLUGIN v1.4", okno.filtrujLinie("  0:15 Red USES JA+ PLUGIN v1.4"));
        assertEquals("", okno.filtrujLinie(LOG[16]));
        // "Everything other": untagged lines, and tags without a time stamp, go unless ticked
        assertEquals("", okno.filtrujLinie(LOG[17]));
        // A known tag with no time stamp counts as other and goes while others is unticked.
        assertEquals("", okno.filtrujLinie("say: no time"));
        okno.others.setSelected(true);
        assertEquals(LOG[17], okno.filtrujLinie(LOG[17]));

        // Only a caret followed by a digit is removed; "^x" and a trailing caret stay.
        assertEquals("RedKnight ^x 5^", okno.deleteColor("^1Red^0Knight^9 ^x 5^"));

        // No dot, a leading dot only and a trailing dot all give an empty extension and leave the
        // name unchanged.
        for (String name : new String[] {"noext", ".log", "name."}) {
            assertEquals(name, "", okno.getExtension(new File(name)));
            assertEquals(name, okno.removeExtension(name));
        }
        // The extension comes back lower-cased, and removeExtension strips only the text after the
        // last dot.
        assertEquals("log", okno.getExtension(new File("Server.LOG")));
        assertEquals("a.b", okno.removeExtension("a.b.log"));

        File dir = folder.getRoot();
        // Both filters accept directories so the chooser can browse into them, and match
        // extensions regardless of case.
        assertTrue(new LogFileFilter().accept(dir));
        assertTrue(new LogFileFilter().accept(new File("A.LOG")));
        assertFalse(new LogFileFilter().accept(new File("a.txt")));
        assertTrue(new docANDtxtFileFilter().accept(dir));
        assertTrue(new docANDtxtFileFilter().accept(new File("NOTES.TXT")));
        assertFalse(new docANDtxtFileFilter().accept(new File("report.doc")));
    }

    File write(String name) throws Exception {
        File f = folder.newFile(name);
        // Files.write ends each LOG line with the platform line separator.
        Files.write(f.toPath(), Arrays.asList(LOG), StandardCharsets.UTF_8);
        return f;
    }

    // presses openFile; the chooser is modal, so the press goes on the event thread
    void choose(File f) throws Exception {
        SwingUtilities.invokeLater(okno.openFile::doClick);
        // The chooser must be on screen before a file can be selected and approved in it.
        waitFor(okno.fc::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            okno.fc.setSelectedFile(f);
            okno.fc.approveSelection();
        });
    }

    void chooseAndWait(File f) throws Exception {
        choose(f);
        // Only a .log file reaches OK; any other choice waits out the full timeout and fails.
        waitFor(() -> okno.errorExtension.getText().equals("OK"));
        SwingUtilities.invokeAndWait(() -> { });
    }

    // removes what an earlier, failed run left, then presses runButton twice: the second press
    // comes while the first run is going and must not start another
    void runFilter() throws Exception {
        // Clears files left by an earlier run with the same prefix, which assertOutputs would
        // otherwise count.
        for (String old : outputs())
            new File(old).getAbsoluteFile().delete();
        SwingUtilities.invokeAndWait(() -> {
            okno.runButton.doClick();
            // doClick(0) presses without holding, so this second press lands while the first run
            // is still going.
            okno.runButton.doClick(0);
        });
        // The run signals its end only through the progress bar text.
        waitFor(() -> "Done!".equals(okno.progressBar.getString()));
    }

    // the kept lines of slices from..to, each ended by a carriage return as the program writes them
    static String expected(int from, int to, boolean noColor) {
        StringBuilder sb = new StringBuilder();
        // The last slice runs to LOG.length to take the leftover lines; for to = 7 the loop stops
        // before index 16.
        for (int i = from * 2; i < (to == 9 ? LOG.length : to * 2 + 2); i++)
            if (KEPT.contains(i))
                sb.append(noColor ? LOG[i].replaceAll("\\^[0-9]", "") : LOG[i]).append('\r');
        return sb.toString();
    }

    // names in the working directory that start with the chosen log's name
    List<String> outputs() {
        // Needs plik set by an earlier choose.
        String prefix = okno.removeExtension(okno.plik.getName());
        List<String> found = new ArrayList<>();
        // "." made absolute is the working directory, where the run writes its files.
        for (String n : new File(".").getAbsoluteFile().list())
            if (n.startsWith(prefix))
                found.add(n);
        return found;
    }

    void assertOutputs(String... names) {
        // Sets ignore order, but any extra file starting with the prefix makes the sets differ.
        assertEquals(new TreeSet<>(Arrays.asList(names)), new TreeSet<>(outputs()));
    }

    static String readAndDelete(String name) throws Exception {
        File f = new File(name).getAbsoluteFile();
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        // A failed delete fails the test, so a lingering file can't be read by a later run.
        assertTrue(f.delete());
        return s;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // 200 tries 50 ms apart gives about ten seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
