/*
 * Names a file by a random id plus its name, size and modified time; modify can change the last
 * two. equals needs all four to match, while related checks only id and name, so a modified file
 * stays related to its old URI.
 */
package cf.app.brainmap;

import cf.util.Dist;

import java.io.Serializable;

class FileURI implements URI, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private final String id;
	public String name;
	public long size;
	public long lastFileModifiedTime;
	public FileURI(String name, long size, long lastFileModifiedTime) {
		// Each new FileURI draws a fresh id, so two made for the same file are unequal; clones
		// keep the id.
		this.id = Long.toString(Dist.dist.rand().nextLong());
		this.name = name;
		this.size = size;
		this.lastFileModifiedTime = lastFileModifiedTime;
	}
	public boolean equals(Object o) {
		if (o instanceof FileURI) {
			FileURI fileuri = (FileURI) o;
			if (id().equals(fileuri.id()) 
					&& name.equals(fileuri.name) 
					&& size == fileuri.size
					&& lastFileModifiedTime == fileuri.lastFileModifiedTime) {
					return true;
			}
			else 
				return false;
		}
		
		return false;
	}
	public boolean related(FileURI fileuri) {
		return id().equals(fileuri.id()) && name.equals(fileuri.name);
	}
	public void modify(long size, long lastModifiedTime) {
		this.size = size;
		this.lastFileModifiedTime = lastModifiedTime;
	}
	public String id() { 
		return id;
	}
	public String toString() { 
		return "FileURI(" + name + "," + size + "," + lastFileModifiedTime + ")"; 
	}
	public FileURI clone(){
		FileURI uri;
		try {
			uri = (FileURI)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			uri = null;
		}
		return uri;
	}
}
