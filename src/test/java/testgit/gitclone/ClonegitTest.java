/*
 * Tests Clonegit against a throwaway local repository. setUp builds a remote where master holds
 * one commit and p1 holds a second one. Each clone test writes data.properties, runs main, then
 * opens Stbt-Project to check the branch and HEAD commit.
 */
package testgit.gitclone;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.util.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClonegitTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File remote;
	private String p1Commit;

	@Before
	public void setUp() throws Exception {
		// Clears leftovers from earlier runs so no clone or properties file survives; SKIP_MISSING
		// stops a first run from failing.
		FileUtils.delete(new File("Stbt-Project"), FileUtils.RECURSIVE | FileUtils.SKIP_MISSING);
		FileUtils.delete(new File("data.properties"), FileUtils.SKIP_MISSING);
		remote = temp.newFolder("remote");
		try (Git git = Git.init().setDirectory(remote).setInitialBranch("master").call()) {
			git.commit().setMessage("first").call();
			git.checkout().setCreateBranch(true).setName("p1").call();
			// Only p1 holds this second commit, so its id shows whether a checkout started from p1
			// or master.
			p1Commit = git.commit().setMessage("second").call().getName();
			git.checkout().setName("master").call();
		}
	}

	private void writeProperties(String project, String branchToClone) throws IOException {
		try (FileWriter out = new FileWriter("data.properties")) {
			out.write("remote_repo=" + remote.getPath() + "\nproject=" + project + "\nbranch_to_clone=" + branchToClone + "\n");
		}
	}

	private void assertCheckedOut(String branch, String commit) throws IOException {
		try (Git git = Git.open(new File("Stbt-Project"))) {
			assertEquals(branch, git.getRepository().getBranch());
			assertEquals(commit, git.getRepository().resolve("HEAD").getName());
		}
	}

	@Test
	public void clonesTheProjectBranchWhenTheRemoteHasIt() throws Exception {
		writeProperties("p1", "master");
		Clonegit.main(new String[0]);
		assertCheckedOut("p1", p1Commit);
	}

	@Test
	public void createsTheProjectBranchFromBranchToCloneWhenTheRemoteLacksIt() throws Exception {
		// The remote has no p branch, so p is expected at p1's tip.
		writeProperties("p", "p1");
		Clonegit.main(new String[0]);
		assertCheckedOut("p", p1Commit);
	}

	@Test
	public void missingDataPropertiesGivesAnEmptyValue() throws Exception {
		// setUp deleted data.properties, so this reads with the file absent.
		assertEquals("", Clonegit.getAppProperties("project"));
	}
}
