package com.galsalia.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

@Kroll.module

public class ZipmoduleModule extends KrollModule
{

	// Standard Debugging variables
	private static final String LCAT = "ZipmoduleModule";
	private static final boolean DBG = TiConfig.LOGD;

	public ZipmoduleModule()
	{
		super();
	}

	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app)
	{
		Log.d(LCAT, "inside onAppCreate");
		// put module init code that needs to run when the application is created
	}
	
	@Kroll.method
	public void extract(String sourcefile,String dirout,String subdir) throws IOException
	{
		Log.i(LCAT, "extract called");
		// strip the "file://" prefix from both paths
		int plen = ("file://").length();
		sourcefile = sourcefile.substring(plen);
		dirout = dirout.substring(plen);
		File f = new File(sourcefile);
		if (f.exists()) {
			ZipInputStream in = new ZipInputStream(new FileInputStream(sourcefile));
			byte[] buf = new byte[8096];
			String outBase = new File(dirout).getCanonicalPath();
			
			int cntFile = 0;
			ZipEntry entry;
			try {
				while ( (entry = in.getNextEntry()) != null ) {
					String name = entry.getName();
					if (name.length() <= 0) {
						in.closeEntry();
						continue;
					}
					// Drops subdir plus one separator: with subdir "pkg", "pkg/img/a.png" becomes
					// "img/a.png". A name outside subdir, or any name with an empty subdir, stays whole.
					if (name.startsWith(subdir + "/"))
						name = name.substring(subdir.length()+1);
					// skip entries that would be written outside the output directory
					String outPath = new File(dirout,name).getCanonicalPath();
					// Canonical paths resolve ".." and symlinks; the added separator stops "/out2"
					// matching base "/out".
					if (!outPath.equals(outBase) && !outPath.startsWith(outBase + File.separator)) {
						in.closeEntry();
						continue;
					}
					Log.i(LCAT, "Extracting "+name);
					if ( entry.isDirectory() ) {
						File d = new File(dirout,name);
						d.mkdirs();
						Log.i(LCAT, "Created directory " + d.toString());
					}
					else {
						FileOutputStream fos = null;
						try {
							// An archive need not list a folder before the files in it.
							new File(dirout,name).getParentFile().mkdirs();
							fos = new FileOutputStream(new File(dirout,name));
							int n = 0;
							// read returns -1 at the end of the current entry, not of the archive.
							while ((n = in.read(buf)) != -1)
								fos.write(buf, 0, n);
							cntFile++;
						}
						finally {
							if (fos != null)
								try { fos.close(); } catch (Throwable t) { }
						}
					}
					in.closeEntry();
				}
				// Counts written files only, not directories or skipped entries.
				if (cntFile > 0)
					Log.i(LCAT, Integer.toString(cntFile) + "Files unzipped.");
			} finally {
				in.close();
			}
		}
		else
			Log.i(LCAT, "File not exist : " + sourcefile + "!");
	}
	
	@Kroll.method
	public String zipDirectory(String dir,String zipPath) throws IOException{
		String result = "";
		int plen = ("file://").length();
		dir = dir.substring(plen);
		zipPath = zipPath.substring(plen);
    	File directory = new File(dir);
        if (!directory.exists()) {
      	  result = "Directory does not exists!!";
        } else {
          // have the objects write the zip file
          File zip = new File(zipPath);
		  ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		  // Entries are named by their path below the directory, so subfolders are kept.
		  try {
			  result = zipFiles(directory,directory,zos);
		  } finally {
			  zos.close();
		  }
        }
        // Returns "files: " after zipping, or the message when the directory is missing.
        return result;
	}

	public String zipFiles(File directory, File base,ZipOutputStream zos) throws IOException {
        File[] files = directory.listFiles();
        String result = "";
        byte[] readBuffer = new byte[2156];
        int bytesIn = 0;
        // listFiles returns null for a path that isn't a directory, and this then throws
        // NullPointerException.
        int fileCount = files.length;
        for (int i = 0; i < fileCount; i++) {
        	if (!files[i].isDirectory()) {
            	Log.i(LCAT, "file: " + files[i].getName());
                FileInputStream fis = new FileInputStream(files[i]);
                try {
	                ZipEntry anEntry = new ZipEntry(base.toURI().relativize(files[i].toURI()).getPath());
	                zos.putNextEntry(anEntry);
	    			while ((bytesIn = fis.read(readBuffer)) != -1) {
	    				zos.write(readBuffer, 0, bytesIn);
	    			}
                } finally {
	    			fis.close();
                }
        	} else {
        		zipFiles(files[i],base,zos);
        	}
        }
        return "files: " + result;
	}
	
}
