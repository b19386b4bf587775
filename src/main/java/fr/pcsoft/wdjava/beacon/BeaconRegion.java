/*
 * Extends the AltBeacon Region with a description and a WL callback, and forwards region events
 * and ranging results to that callback. Serialization stores only the description and the callback
 * name. After deserialization, resolveCallback looks the callback up by name on first use.
 * notifyEntered and notifyExited then call it with a WDBeaconGroupe rebuilt from this region, plus
 * 1 for enter or 0 for exit. dispatchDetections sends ranged beacons to the same callback.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class BeaconRegion extends Region implements Serializable {
    private static final int EVENT_EXIT = 0;
    private static final int EVENT_ENTER = 1;

    private String description = null;
    /**
     * Usually only one of these is set: the live callback, or its name after deserialization.
     * setCallback and a successful resolveCallback clear the name.
     */
    private WDCallback callback = null;
    private String callbackName = null;

    /**
     * The first argument becomes the Region's unique id. It is not copied into the callbackName
     * field.
     */
    public BeaconRegion(String callbackName, Identifier uuid, Identifier major, Identifier minor, String description) {
        super(callbackName, uuid, major, minor);
        this.description = description;
    }

    /**
     * Reads back the two strings in the order writeObject wrote them; callback stays null until
     * resolveCallback runs.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        this.description = (String) objectInputStream.readObject();
        this.callbackName = (String) objectInputStream.readObject();
    }

    /**
     * Reads the callback field directly, not through resolveCallback. Negative-distance entries
     * are removed from the caller's list in place. If entries remain, the list is passed as an
     * array when the callback declares a parameter. For example, distances 1.2 and -1.0 leave one
     * element.
     */
    public final void dispatchDetections(List<WDBeaconInfoDetection> list) {
        WDTableauSimple tableau;
        if (!list.isEmpty()) {
            if (this.callback != null) {
                // Detections with a negative distance are ignored
                Iterator<WDBeaconInfoDetection> it = list.iterator();
                while (it.hasNext()) {
                    if (it.next().getDistance() < 0.0d) {
                        it.remove();
                    }
                }
                if (!list.isEmpty()) {
                    if (this.callback.getParamCount() > 0) {
                        tableau = new WDTableauSimple(list, new BeaconInfoDetectionAllocator());
                    } else {
                        tableau = null;
                    }
                    if (tableau != null) {
                        this.callback.execute(2, new WDObjet[]{tableau});
                    } else {
                        this.callback.execute(2, new WDObjet[0]);
                    }
                }
            }
        }
    }

    public final String getDescription() {
        String description = this.description;
        // A null description, for example after clearCallback, is reported as an empty string.
        return description == null ? "" : description;
    }

    /**
     * Clears the callback object before dropping it and also resets the description and name.
     * Afterwards the notify methods throw CallbackNotFoundException.
     */
    public final void clearCallback() {
        this.description = null;
        WDCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.clear();
            this.callback = null;
        }
        this.callbackName = null;
    }

    final void setCallback(WDCallback eventFn) {
        // The name is dropped because writeObject takes it from the live callback's getName from
        // now on.
        this.callbackName = null;
        WDCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.clear();
        }
        this.callback = eventFn;
    }

    // After deserialization only the callback name is known, the callback is resolved on first use
    public final WDCallback resolveCallback() {
        // While resolution fails, the name is kept, so each later call tries again.
        if (this.callback == null && !StringUtils.isNullOrEmpty(this.callbackName)) {
            this.callback = WDCallback.resolveChecked(this.callbackName, -1, null, 0);
            if (this.callback != null) {
                this.callbackName = null;
            }
        }
        return this.callback;
    }

    /**
     * Writes the description first and then the callback name, taking the name from the live
     * callback when one is set.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.writeObject(this.description);
        WDCallback currentCallback = this.callback;
        if (currentCallback != null) {
            objectOutputStream.writeObject(currentCallback.getName());
        } else {
            objectOutputStream.writeObject(this.callbackName);
        }
    }

    /**
     * Throws CallbackNotFoundException when no callback can be resolved.
     */
    public final void notifyEntered() throws CallbackNotFoundException {
        WDCallback resolveCallback = resolveCallback();
        if (resolveCallback != null) {
            resolveCallback.execute(2, new WDObjet[]{new WDBeaconGroupe(this), ObjectAllocator.fromInt(1)});
            return;
        }
        throw new CallbackNotFoundException();
    }

    /**
     * Same flow as notifyEntered, but passes 0 as the event argument.
     */
    public final void notifyExited() throws CallbackNotFoundException {
        WDCallback resolveCallback = resolveCallback();
        if (resolveCallback != null) {
            resolveCallback.execute(2, new WDObjet[]{new WDBeaconGroupe(this), ObjectAllocator.fromInt(0)});
            return;
        }
        throw new CallbackNotFoundException();
    }
}
