/*
 * Clones a remote Git repository into a local "Stbt-Project" folder with JGit, picking the branch
 * from settings in data.properties. main first lists the remote's heads and tags and checks
 * whether any short name equals the "project" value. If it does, that branch is cloned directly;
 * otherwise "branch_to_clone" is cloned and a new local branch named by "project" is created and
 * checked out. getAppProperties rereads the properties file on every call.
 */
package testgit.gitclone;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.InvalidRemoteException;
import org.eclipse.jgit.api.errors.TransportException;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;

public class Clonegit {

	public static void main(String[] args) throws InvalidRemoteException, TransportException, GitAPIException, IOException{
		boolean existing = false;
	
		// Tags are listed too, so a tag sharing the "project" name also counts as existing.
		Collection <Ref> refs = Git.lsRemoteRepository()
				.setHeads(true)
				.setTags(true)
				.setRemote(getAppProperties("remote_repo"))
				.call();
		Iterator<Ref> item=refs.iterator();
		while (item.hasNext()){
			Ref ref = item.next();
			
			// shortenRefName turns "refs/heads/dev" into "dev" so it can be compared with the
			// plain property value.
			if(Repository.shortenRefName(ref.getName()).equals(getAppProperties("project")))
			{
					existing = true;
			}
			
		}
	
		Git git;
		if (existing)
		{
			System.out.println("Cloning the Project Folder.........");
			git = Git.cloneRepository()
					.setURI(getAppProperties("remote_repo"))
					.setDirectory(new File("Stbt-Project"))
					.setBranch(getAppProperties("project"))
					.call();
		}
		else
		{
			System.out.println("Cloning the Project Folder.........");
			git =  Git.cloneRepository()
					.setURI(getAppProperties("remote_repo"))
					.setDirectory(new File("Stbt-Project"))
					.setBranch(getAppProperties("branch_to_clone"))
				.call();
			System.out.println("Checking out the Specified branch...........");
			// With no start point given, the new branch starts at the commit just cloned.
			git.checkout()
			.setCreateBranch(true)
			.setName(getAppProperties("project"))
			.setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.SET_UPSTREAM)
			.call();
				
		
		
		}
		System.out.println("Checked out to the Specified branch");
		System.out.println("Now Just Refresh the Project to view the cloned Project Folder ");
	}
	
		
	public static String getAppProperties(String name) throws IOException{
       
        String propertyValue="";
        // The path is relative to the working directory; any failure prints the trace and returns
        // "", while a missing key returns null.
        try(FileInputStream configFile = new FileInputStream("data.properties")){
            Properties prop = new Properties();
           
            //load a properties file
		    prop.load(configFile);
           
		    //get the property value
		    propertyValue = prop.getProperty(name);
		 } catch (Exception e) {
			e.printStackTrace();
		    }
		 return propertyValue;
	}
		
		
}
