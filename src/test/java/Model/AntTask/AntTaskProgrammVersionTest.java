/*
 * Writes a small Ant build file into a temporary folder that declares AntTaskProgrammVersion by
 * taskdef, then runs its default target. The test checks that the task sets the proVersion
 * property to the version constant shown by GuiProgrammInfoPanel.
 */
package Model.AntTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import View.GuiInfoPanel.GuiProgrammInfoPanel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Die Ant-Aufgabe der Programmversion, wie ein Build sie ueber taskdef einbindet (Beispiel der README).
 */
public class AntTaskProgrammVersionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void setsProVersionToTheVersionTheProgramShows() throws Exception {
        // The taskdef classpath is the place the task class was loaded from, so Ant can load the
        // task without any classpath set up separately.
        File classes = new File(AntTaskProgrammVersion.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File build = tmp.newFile("version.xml");
        Files.write(build.toPath(), ("<project name=\"drulo-version\" default=\"version\">\n"
                + "  <taskdef name=\"programmversion\" classname=\"Model.AntTask.AntTaskProgrammVersion\" classpath=\""
                + classes.getPath() + "\"/>\n"
                + "  <target name=\"version\">\n"
                + "    <programmversion/>\n"
                + "    <echo message=\"Version ${proVersion}\"/>\n"
                + "  </target>\n"
                + "</project>\n").getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        ProjectHelper.configureProject(project, build);
        // Before the target runs, proVersion is unset, so any value afterwards can only come from
        // the programmversion task in the default target "version".
        assertNull(project.getProperty("proVersion"));
        project.executeTarget(project.getDefaultTarget());
        assertEquals(GuiProgrammInfoPanel.PROGRAMM_VERSION, project.getProperty("proVersion"));
    }
}
