package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

/**
 * Session Facebook (type fbSession) : les permissions demandees ou accordees.
 */
public class WDFBSession extends WDObjetPOO {

	final PermissionSet permissions = new PermissionSet();
}
