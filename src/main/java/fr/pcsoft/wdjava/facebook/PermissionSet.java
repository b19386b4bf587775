/*
 * Holds a Facebook permission request as two lists, read permissions first and publish permissions
 * second, that are created lazily and stored lowercased. Both lists are seen as one combined index
 * range. getPermission and removeAt map an index onto that range, totalCount gives its size, and
 * hasAllPermissions checks every listed permission plus a fixed default one against an access
 * token. The session collection and the login callback read and edit the lists through these
 * methods or through the package-visible fields.
 */
package fr.pcsoft.wdjava.facebook;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classe permettant de stocker les permissions ou une requête de permissions.
 *
 */
public final class PermissionSet {
	
	public final int totalCount() {
		return (readCount()+publishCount());
	}
	
	/**
	 * Returns false for a null token. An empty set still requires the default permission to be
	 * granted.
	 */
	public final boolean hasAllPermissions(AccessToken accessToken) {
		if (accessToken==null) return false;
		
		Set<String> sessionPermissions=accessToken.getPermissions();
		Set<String> wantedPermissions=new HashSet<String>();
		for (int nI=0, nNb=totalCount(); nI < nNb; nI++) {
			wantedPermissions.add(getPermission(nI));
		}
		wantedPermissions.add(defaultPermission);
		return sessionPermissions.containsAll(wantedPermissions);
	}
	
	/**
	 * Uses the same combined indexing as getPermission. An index past the end of the publish list
	 * removes nothing and raises no error.
	 */
	public final void removeAt(int nIndex) {
		int readCount=readCount();
		if (nIndex < readCount) {
			readPermissions.remove(nIndex);
		} else {
			nIndex-=readCount;
			if (nIndex>=0 && nIndex<publishCount()) {
				publishPermissions.remove(nIndex);
			}
		}
	}
	/**
	 * Starts as an empty string, but reset sets it to null, so readers must allow both.
	 */
	String label="";
	/**
	 * Liste des permissions de lecture
	 */
	List<String> readPermissions=null;
	/**
	 * Liste des permissions d'écriture
	 */
	List<String> publishPermissions=null;
	String audience=null;
	String authType=null;
	
	public final void reset() {
		label=null;
		if (readPermissions!=null) {
			readPermissions.clear();
			readPermissions=null;
		}
		if (publishPermissions!=null) {
			publishPermissions.clear();
			publishPermissions=null;
		}
		audience=null;
		authType=null;
	}
	
	public PermissionSet() {
	}

	/**
	 * The lists are copied into new ArrayLists, so editing the copy leaves the source lists
	 * untouched. The strings themselves are shared.
	 */
	public PermissionSet(PermissionSet copy) {
		label=copy.label;
		audience=copy.audience;
		authType=copy.authType;
		if (copy.readPermissions!=null)	readPermissions=new ArrayList<String>(copy.readPermissions);
		if (copy.publishPermissions!=null)	publishPermissions=new ArrayList<String>(copy.publishPermissions);
	}
	
	public final void addPermission(String permission) {
		if (PermissionUtils.isPublishPermission(permission)) {
			addPublishPermission(permission);
		} else {
			addReadPermission(permission);
		}
	}
	/**
	 * Vide toutes les listes de permissions
	 */
	public final void clearLists() {
		// Keeps the list objects, unlike reset, and leaves label, audience and authType as they
		// are.
		if (readPermissions!=null) {
			readPermissions.clear();
		}
		if (publishPermissions!=null) {
			publishPermissions.clear();
		}
	}	
	/**
	 * Example: read [a, b] and publish [c] map index 2 to 2 - 2 = 0, giving c, and index 3 to
	 * null. The index must be non-negative.
	 */
	public final String getPermission(int index) {
		int readCount=readCount();
		if (index < readCount) {
			return readPermissions.get(index);
		}
		index-=readCount;
		if (index >= 0 && index < publishCount()) {
			return publishPermissions.get(index);
		}

		return null;
	}
	public final boolean hasReadPermissions() {
		return readCount()>0;
	}
	public final void addPublishPermission(String permission) {
		
		// The name is lowercased before storing, with no duplicate check, so adding the same name
		// twice keeps two entries.
		permission=permission.toLowerCase();
		if (publishPermissions==null) {
			publishPermissions=new ArrayList<>(4);
		}
		publishPermissions.add(permission);
	}
	public final void addReadPermission(String permission) {
		permission=permission.toLowerCase();
		if (readPermissions==null) {
			readPermissions=new ArrayList<>(4);
		}
		readPermissions.add(permission);
	}
	public final int publishCount() {
		return publishPermissions!=null?publishPermissions.size():0;
	}
	public final int readCount() {
		return readPermissions!=null?readPermissions.size():0;
	}
	public final boolean hasPublishPermissions() {
		return publishCount()>0;
	}

	/**
	 * Computed once at class load by XORing each character with a key chosen by its position
	 * modulo 5.
	 */
	private static final String defaultPermission=decrypt(encodeChars(""));
	private static String decrypt(char ...value) {
		int length = value.length;
		for (int i=0; length>i; i++) {
			value[i] = (char)(value[i] ^ ((i%5)!=0?(i%5)!=1?(i%5)!=2?(i%5)!=3?38:44:74:56:65));
		}
		return new String(value).intern();
	}

	private static char[] encodeChars(String value) {
		char[] currentChar=value.toCharArray();
		if (currentChar.length==1) {
			currentChar[0] = (char)((currentChar[0]) ^ 38);
		}
		return currentChar;
	}
}
