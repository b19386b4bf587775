/*
 * Holds one database session context: registries of named connections, data files and queries,
 * each keyed by a lower-cased, normalized name, plus the selected and default data source, the
 * last error and a list of pending results. Each instance joins the shared static contexts list
 * when it is constructed or duplicated, and leaves it when released, so findById can search live
 * contexts under that list's lock. getConnection creates the engine object lazily, and loadXml
 * fills the registries by feeding an XML description to an XmlHandler bound to this context.
 * duplicate clones the context fully or partially, and close tears it down.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextFactory;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.descriptor.CompositeDescriptor;
import fr.pcsoft.wdjava.database.hf.descriptor.ExtendedDescriptor;
import fr.pcsoft.wdjava.database.hf.descriptor.PairDescriptor;
import fr.pcsoft.wdjava.database.hf.descriptor.SimpleDescriptor;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;
import fr.pcsoft.wdjava.database.hf.xml.XmlHandler;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Implements Cloneable so that duplicate can start from super.clone and then replace every shared
 * map with its own.
 */
public class WDHF_Contexte implements HFContext, Cloneable {
    /**
     * Text table built once at class load by decodeChars; entries are picked by index for
     * assertion and error messages, for parts of getInfo's output, and for the class and method
     * names that releaseResources calls reflectively.
     */
    private static final String[] strings = new String[]{String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey(""))), String.valueOf(decodeChars(decodeKey("")))};
    /**
     * Registry of live contexts; register, unregister and findById all synchronize on this list
     * before touching it.
     */
    static final LinkedList<WDHF_Contexte> contexts = new LinkedList<>();
    /**
     * Insertion-ordered, so iterateConnections and releaseResources visit connections in the order
     * they were added.
     */
    private LinkedHashMap<String, WDHF_Connexion> connections;
    /**
     * @type HashMap<String,DataSource>
     */
    private HashMap tables;
    /**
     * @type HashMap<String,HfQuery>
     */
    private HashMap queries;
    /**
     * Set to 0 by the constructor and by a partial duplicate; only getMode reads it.
     */
    private int mode;
    private boolean valid;
    /**
     * Set by enableRemote; when true, getInfo asks the engine for information once no last error
     * is held.
     */
    private boolean pooled;
    private String path;
    private String label;
    private DataSource defaultTable;
    private DataSource current;
    private String tag;
    /**
     * Counter for nextCounter; it starts at 0, so the first call returns 1.
     */
    private int id;
    private WDHF database;
    /**
     * Native handle, with -1 meaning none; releaseResources frees it only when it is greater than
     * zero.
     */
    private long handle;
    private int state;
    /**
     * Pending results, left null until the first addPending call.
     */
    private LinkedList<HFResult> events;
    private ErrorInfo lastError;
    /**
     * Option values per file, keyed by normalized file name, with "*" standing for every file.
     */
    private HashMap<String, Integer> options = new HashMap<>();
    /**
     * Assigned in the static block at the end of the class.
     */
    public static final ContextFactory<WDHF_Contexte> CREATOR;

    /**
     * Unregisters first, so findById stops returning this context while it is torn down.
     * Afterwards connections, tables and queries are null, so the lookups that dereference them
     * must not be called, and a second call fails at the connection iterator.
     */
    private void releaseResources() {
        unregister(this);
        Iterator iterator = this.connections.values().iterator();

        while (iterator.hasNext()) {
            try {
                WDHF_Connexion connexion = (WDHF_Connexion) iterator.next();
                if (connexion.isOpen()) {
                    connexion.close(this);
                }
            } catch (WDException e) {
                // A failing connection is logged and the loop moves on, so the remaining
                // connections still get closed.
                AssertionReporter.logWithCause(strings[1], e);
            }
        }

        this.connections.clear();
        this.connections = null;

        if (this.tables != null) {
            iterator = this.tables.values().iterator();

            while (iterator.hasNext()) {
                DataSource source = (DataSource) iterator.next();
                if (source != null) {
                    source.release();
                }
            }

            this.tables.clear();
            this.tables = null;
        }

        if (this.queries != null) {
            iterator = this.queries.values().iterator();

            while (iterator.hasNext()) {
                HfQuery query = (HfQuery) iterator.next();
                if (query != null) {
                    query.release();
                }
            }

            this.queries.clear();
            this.queries = null;
        }

        // The handle is passed as a long to a static method found by reflection, and then marked
        // -1 so it is never freed twice.
        if (this.handle > 0L) {
            try {
                Class.forName(strings[3]).getMethod(strings[2], Long.TYPE).invoke((Object) null, this.handle);
            } catch (Exception e) {
                AssertionReporter.logWithCause(strings[4], e);
            }

            this.handle = -1L;
        }

        if (this.database != null) {
            try {
                // The field is cleared only when close succeeds; on a JNI error the reference is
                // kept and passed to the error handler.
                this.database.close();
                this.database = null;
            } catch (WDJNIException e) {
                WDHF_Manager.handleJniError(e, this.database);
            }
        }

        if (this.lastError != null) {
            this.lastError.release();
            this.lastError = null;
        }

        this.path = null;
        this.label = null;
        this.defaultTable = null;
        this.current = null;
        this.tag = null;
        if (this.events != null) {
            this.events.clear();
            this.events = null;
        }
    }

    /**
     * Only one result per type and name is kept. A match is removed before the new result is
     * appended, except in the case kept by the check below, so the list stays in arrival order.
     */
    public final void addPending(HFResult result) {
        if (this.events != null) {
            HFResult existing = this.findPending(result.getType(), result.getName());
            if (existing != null) {
                // a named result does not replace an unnamed one
                boolean keepExisting = result.getName() != null
                        && (result.getName() == null || existing.getName() == null);
                if (!keepExisting) {
                    this.events.remove(existing);
                }
            }
        } else {
            // The first result creates the list, so there is nothing to search or replace.
            this.events = new LinkedList<>();
        }

        this.events.add(result);
    }

    public void addConnection(WDHF_Connexion connexion) {
        // The key is lower-cased and normalized like every lookup key, so findConnection("SALES")
        // finds a connection named "Sales". A second connection with the same key replaces the
        // first in the map without being closed here.
        String key = StringUtils.normalizeName(connexion.getName().toLowerCase());
        this.connections.put(key, connexion);
    }

    public void addQuery(HfQuery query) {
        this.queries.put(StringUtils.normalizeName(query.getName().toLowerCase()), query);
    }

    @Override
    public void reportError(WDHF engine) {
        WDHF_Manager.reportError(engine);
    }

    @Override
    public void handleJniError(WDJNIException exception, WDHF engine) {
        WDHF_Manager.handleJniError(exception, engine);
    }

    public final void enableRemote() {
        this.pooled = true;
    }

    public final boolean isRemote() {
        return this.pooled;
    }

    /**
     * True once getConnection has created the engine, and false again only after releaseResources
     * closed it successfully.
     */
    public boolean isConnected() {
        return this.database != null;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public boolean isLoaded() {
        // A context counts as loaded once loadXml has stored its path.
        boolean empty = StringUtils.isEmpty(this.path);
        return !empty;
    }

    /**
     * Drops the last error reference without calling release on it, unlike setLastError.
     */
    public void reset() {
        this.lastError = null;
        this.valid = false;
        this.pooled = false;
    }

    @Override
    public void loadXml(String path, String label) {
        // A context loads at most one description; a second call asserts and returns.
        boolean loaded = this.isLoaded();
        AssertionReporter.assertFalse(loaded, strings[15]);
        if (loaded) {
            return;
        }
        AssertionReporter.assertNotNull(path, strings[17]);
        boolean empty = StringUtils.isEmpty(path);
        if (empty) {
            return;
        }
        // If the resource cannot be opened nothing changes, and path stays null, so a later call
        // can try again.
        InputStream stream = ResourceLoader.openStream(path, true);
        if (stream != null) {
            this.label = label;
            XmlHandler handler = new XmlHandler(this);

            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                try {
                    // External entities are turned off where the parser supports it; the empty
                    // catch lets parsers without these features still parse.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                    // the parser does not support these features
                }
                SAXParser parser = factory.newSAXParser();
                parser.parse(stream, handler);
            } catch (Exception e) {
                WDErreurManager.raiseError(MessageFormatter.getMessage(strings[16], new String[0]));
            } finally {
                // Runs on success and on failure, so the stream is always closed and the handler
                // always finished.
                StreamUtils.closeQuietly(stream);
                handler.finish();
            }

            // The path is stored only after parsing, so isLoaded becomes true only once the
            // handler has finished.
            this.path = path;
        }
    }

    public int getMode() {
        return this.mode;
    }

    public static WDHF_Contexte getCurrent() {
        return lookupCurrent(true);
    }

    @Override
    public void close() {
        this.releaseResources();
    }

    /**
     * Opens the analysis of the project: its description is the XML resource named after it.
     */
    @Override
    public void open(String analysis, String password) {
        // For example, open("Sales", pwd) loads the resource "Sales.xml" and labels the context
        // "Sales".
        this.loadXml(analysis + ".xml", analysis);
    }

    @Override
    public void release() {
        this.close();
    }

    @Override
    public long getId() {
        // Goes through getRemoteId, so asking for the id creates the engine if it does not exist
        // yet.
        return this.getRemoteId();
    }

    @Override
    public HFContext setEnabled(boolean userTask) {
        return this;
    }

    @Override
    public void apply() {
        this.reset();
    }

    public static WDHF_Contexte lookupCurrent(boolean create) {
        // The context is fetched from the current call context by the HFContext interface key and
        // cast to this class.
        return (WDHF_Contexte) WDAppelContexte.getContext(HFContext.class);
    }

    @Override
    public final long getRemoteId() {
        // Because this calls getConnection, findById may create an engine for each context it
        // inspects.
        return this.getConnection().getId();
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Linear search under the registry lock; returns null when no live context has that id.
     */
    public static final WDHF_Contexte findById(long remoteId) {
        synchronized (contexts) {
            for (WDHF_Contexte contexte : contexts) {
                if (contexte.getRemoteId() == remoteId) {
                    return contexte;
                }
            }

            return null;
        }
    }

    /**
     * Returns the first result whose type matches. When either the requested name or the stored
     * name is null, names are not compared. For example, with name "a" and list [type 5 "b", type
     * 5 unnamed], findPending(5, "a") skips "b" and returns the unnamed result.
     */
    public final HFResult findPending(int type, String name) {
        LinkedList<HFResult> events = this.events;
        HFResult fallback = null;
        if (events != null) {
            for (HFResult result : events) {
                // results of type 32 match every type
                if (result.getType() != type && result.getType() != 32) {
                    continue;
                }

                if (name != null && result.getName() != null) {
                    if (StringUtils.compare(name, result.getName(), 20) != 0) {
                        if (result.getName() == null) {
                            fallback = result;
                        }
                        continue;
                    }
                }

                return result;
            }
        }

        return fallback;
    }

    /**
     * With a name, only the first match is removed. With a null name, the loop repeats until
     * findPending finds nothing, which removes every result of that type and every type-32 result.
     */
    public final void removePending(int type, String name) {
        if (this.events != null) {
            HFResult result;
            do {
                result = this.findPending(type, name);
                if (result != null) {
                    this.events.remove(result);
                }
            } while (name == null && result != null);
        }
    }

    /**
     * Creates the engine on first use and sets an option that depends on whether the project
     * manages its files in multi-user mode. If creation throws, the field stays null and the next
     * call tries again.
     */
    @Override
    public WDHF getConnection() {
        if (this.database == null) {
            try {
                this.database = WDHFFactory.create(this);
                if (WDAppelContexte.getContexte().getProject().isModeGestionFichierMultiUtilisateur()) {
                    this.database.setOption(1031, 1020);
                } else {
                    this.database.setOption(1030, 1020);
                }
            } catch (WDJNIException e) {
                WDHF_Manager.handleJniError(e, this.database);
            }
        }

        return this.database;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setHandle(long handle) {
        this.handle = handle;
    }

    public void setReady(boolean ready) {
        this.valid = ready;
    }

    public final long getHandleValue() {
        return this.handle;
    }

    public final int getState() {
        return this.state;
    }

    public boolean isReady() {
        return this.valid;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getName() {
        return this.label;
    }

    @Override
    public ExtendedDescriptor createDescriptor5(String first, String second, String third, String fourth, String fifth) {
        return new PairDescriptor(first, second, third, fourth, fifth);
    }

    @Override
    public ExtendedDescriptor createQuery(String first, String second) {
        return new SimpleDescriptor(first, second);
    }

    @Override
    public ExtendedDescriptor createDescriptor8(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth) {
        return new CompositeDescriptor(first, second, third, fourth, fifth, sixth, seventh, eighth);
    }

    public WDHF_Connexion findConnection(String name) {
        // Uses the same key normalization as addConnection.
        return this.connections.get(StringUtils.normalizeName(name.toLowerCase()));
    }

    public HfQuery getQuery(String name) {
        String key = StringUtils.normalizeName(name.toLowerCase());
        return (HfQuery) this.queries.get(key);
    }

    /**
     * Expects a key that is already normalized and lower-cased, unlike getQuery and
     * findOrCreateQuery.
     */
    public HfQuery findQuery(String key) {
        return (HfQuery) this.queries.get(key);
    }

    /**
     * On a miss, builds the query from the project's WDR definition and registers it, so the next
     * lookup finds it; returns null if the project has no such definition.
     */
    public HfQuery findOrCreateQuery(String name) {
        String key = StringUtils.normalizeName(name.toLowerCase());
        HfQuery query = this.findQuery(key);
        return query == null ? this.createQueryFromWdr(key) : query;
    }

    /**
     * Clears current and default when they point at the released query, so neither refers to a
     * released object; the key is removed even if nothing was stored under it.
     */
    public void removeQuery(String key) {
        HfQuery query = this.findQuery(key);
        if (query != null) {
            query.release();
            if (this.current == query) {
                this.current = null;
            }

            if (this.defaultTable == query) {
                this.defaultTable = null;
            }
        }

        this.queries.remove(key);
    }

    public DataSource getSelected() {
        return this.current;
    }

    /**
     * Lookup order: an empty name gives the default source; otherwise a file by name; then, for
     * names of at most two characters, a file whose abbreviation matches ignoring case; finally a
     * stored or newly created query. For example, "CL" that names no file but is the abbreviation
     * of file Client returns Client. With select set, the result becomes current, but the default
     * is left unchanged.
     */
    public DataSource findResource(String name, boolean select) {
        DataSource source;
        if (name.equals("")) {
            source = this.getDefault();
        } else {
            DataSource found = this.findResourceByName(StringUtils.normalizeName(name.toLowerCase()));
            if (found == null) {
                // short names are also looked up by abbreviation
                if (name.length() <= 2) {
                    Iterator iterator = this.tables.values().iterator();
                    while (iterator.hasNext()) {
                        DataSource candidate = (DataSource) iterator.next();
                        if (candidate.getAbbreviation().equalsIgnoreCase(name)) {
                            found = candidate;
                            break;
                        }
                    }
                }

                if (found == null) {
                    source = this.findOrCreateQuery(name);
                    if (source == null) {
                        source = found;
                    }
                } else {
                    source = found;
                }
            } else {
                source = found;
            }
        }

        if (select && source != null) {
            this.setCurrent(source, false);
        }

        return source;
    }

    /**
     * Checks files, then stored queries, without creating from a WDR definition. It lower-cases
     * before normalizing, while lookupRecordSet normalizes before lower-casing.
     */
    public DataSource findRecordSet(String name) {
        String key = StringUtils.normalizeName(name.toLowerCase());
        DataSource source = this.getResource(key);
        return source == null ? this.findQuery(key) : source;
    }

    public DataSource lookupRecordSet(String name) {
        String key = StringUtils.normalizeName(name).toLowerCase();
        DataSource source = this.getResource(key);
        return source == null ? this.findQuery(key) : source;
    }

    /**
     * The key must already be normalized; files are checked before queries.
     */
    public DataSource findAny(String key) {
        DataSource source = this.getResource(key);
        return source == null ? this.findQuery(key) : source;
    }

    public DataSource getResource(String key) {
        return (DataSource) this.tables.get(key);
    }

    public DataSource findResourceByName(String name) {
        String key = StringUtils.normalizeName(name.toLowerCase());
        return (DataSource) this.tables.get(key);
    }

    public Iterator iterateResources() {
        return this.tables.values().iterator();
    }

    public DataSource getDefault() {
        return this.defaultTable;
    }

    public HfQuery createQueryFromWdr(String name) {
        // The definition is looked up in the project by the given name; a created query is
        // registered through addQuery.
        QueryDefinition definition = WDAppelContexte.getContexte().getProject().getRequeteWDR(name);
        if (definition != null) {
            HfQuery query = new HfQuery(definition);
            this.addQuery(query);
            return query;
        } else {
            return null;
        }
    }

    @Override
    public void putResource(DataSource source) {
        // A file with the same key replaces the earlier one, which is not released here.
        String key = StringUtils.normalizeName(source.getName().toLowerCase());
        this.tables.put(key, source);
    }

    public int resourceCount() {
        // Returns 0 once releaseResources has set the map to null.
        return this.tables != null ? this.tables.size() : 0;
    }

    /**
     * Like removeQuery, this releases the file and clears the current and default references that
     * pointed at it.
     */
    public void removeResource(String name) {
        DataSource source = (DataSource) this.tables.remove(StringUtils.normalizeName(name.toLowerCase()));
        if (source != null) {
            source.release();
            if (this.current == source) {
                this.current = null;
            }

            if (this.defaultTable == source) {
                this.defaultTable = null;
            }
        }
    }

    /**
     * @return the file (or query) that has the item ("file.item", or an item name of the selected
     *         source first), null if none has it.
     */
    public DataSource getSourceDeRubrique(String item) {
        int dot = item.indexOf('.');
        // dot > 0 means a leading dot, as in ".Name", is treated as a plain item name.
        // "Client.Name" looks up Client through findRecordSet and returns it only if it has the
        // item Name.
        if (dot > 0) {
            DataSource source = this.findRecordSet(item.substring(0, dot));
            return source != null && source.getField(item.substring(dot + 1)) != null ? source : null;
        }
        // The selected source wins when several files have the item; after it, files are scanned
        // in unspecified hash order, and queries are not searched.
        if (this.current != null && this.current.getField(item) != null) {
            return this.current;
        }
        Iterator iterator = this.tables.values().iterator();
        while (iterator.hasNext()) {
            DataSource source = (DataSource) iterator.next();
            if (source.getField(item) != null) {
                return source;
            }
        }
        return null;
    }

    /**
     * Sets an option of the files of the context (null: every file).
     */
    public void definirOption(int option, String name) {
        // The last value set for a name wins; definirOption(3, null) stores 3 under "*".
        this.options.put(name != null ? StringUtils.normalizeName(name.toLowerCase()) : "*", option);
    }

    public Iterator iterateConnections() {
        return this.connections.values().iterator();
    }

    public Iterator iterateQueries() {
        return this.queries.values().iterator();
    }

    /**
     * Only makeDefault also moves the default; findResource passes false, so selecting a file
     * never changes the default.
     */
    public void setCurrent(DataSource source, boolean makeDefault) {
        this.current = source;
        if (makeDefault) {
            this.defaultTable = source;
        }
    }

    public int nextCounter() {
        return ++this.id;
    }

    public void setSelected(DataSource source) {
        this.current = source;
    }

    @Override
    public boolean evaluate(int operator, WDObjet first, WDObjet second) {
        // Operators 16 to 19 are each dispatched to a WDHF_Manager call with the same argument
        // pattern; any other operator fails an assertion and yields false.
        switch (operator) {
            case 16:
                return WDHF_Manager.updateRecord(first, second, true, 0L);
            case 17:
                return WDHF_Manager.attachRecordLink(first, second, true, 0L);
            case 18:
                return WDHF_Manager.checkRelation(first, second, true, 0L);
            case 19:
                return WDHF_Manager.setRelation(first, second, true, 0L);
            default:
                AssertionReporter.fail(strings[0]);
                return false;
        }
    }

    public ErrorInfo getLastError() {
        return this.lastError;
    }

    /**
     * The previous error is released before it is replaced, and the message is also copied into
     * the global error manager. The error must not be null, because getMessage is called on it.
     */
    public void setLastError(ErrorInfo error) {
        if (this.lastError != null) {
            this.lastError.release();
        }

        this.lastError = error;
        WDErreurManager.setLastError(WDAppelContexte.getContexte(), error.getMessage());
    }

    @Override
    public final String getInfo(int info) {
        ErrorInfo error = this.getLastError();
        if (error != null) {
            if (info != 19) {
                if (info == 1083) {
                    return String.valueOf(error.getNativeCode());
                }
                if (info == 1086) {
                    return error.getDetail();
                }
                switch (info) {
                    case 1070:
                        return new StringBuffer("")
                                .append(StringUtils.format(strings[12], new String[]{String.valueOf(error.getCode())}))
                                .append(strings[14]).append(strings[13]).append(strings[14])
                                .append(error.getMessage()).append(strings[14]).append(error.getDetail()).toString();
                    case 1071:
                        return error.getSystemMessage();
                    case 1072:
                        return error.getSystemCode();
                    case 1073:
                        return this.path;
                    default:
                        switch (info) {
                            case 1089:
                                break;
                            case 1090:
                                return error.getServerMessage();
                            case 1091:
                                return error.getServerCode();
                            default:
                                return "";
                        }
                        break;
                }
            }

            // full description, used for 19 and 1089
            return new StringBuffer("")
                    .append(StringUtils.format(strings[7], new String[]{strings[11]})).append(strings[14])
                    .append(StringUtils.format(strings[8], new String[]{WDAppelContexte.getContexte().getContextName()}))
                    .append(strings[14])
                    .append(StringUtils.format(strings[12], new String[]{String.valueOf(error.getCode())}))
                    .append(strings[14]).append(strings[9]).append(strings[10]).append("\n")
                    .append(strings[13]).append(strings[14]).append(error.getMessage())
                    .append(strings[14]).append(error.getDetail()).toString();
        }

        if (this.isRemote()) {
            WDHF hf = null;

            try {
                hf = this.getConnection();
                return hf.getInfo(info);
            } catch (WDJNIException e) {
                // A JNI failure is reported and yields an empty string rather than an exception.
                WDHF_Manager.handleJniError(e, hf);
                return "";
            }
        }

        return "";
    }

    @Override
    public WDHF_Contexte duplicate(boolean partial) {
        try {
            // The clone starts as a shallow copy; every map that follows is replaced so the copy
            // does not share registries with this context.
            WDHF_Contexte copy = (WDHF_Contexte) super.clone();
            if (this.database != null) {
                try {
                    copy.database = this.database.duplicate(partial);
                } catch (WDJNIException e) {
                    WDHF_Manager.handleJniError(e, this.database);
                }
            }

            double defaultCapacity = 10.0;
            // Sizing as count/0.75 lets every entry fit without a rehash; for example, 6
            // connections give a capacity of 8.
            double connectionCapacity = this.connections != null ? this.connections.size() / 0.75 : 10.0;
            copy.connections = new LinkedHashMap<>((int) connectionCapacity, 0.75F);
            if (this.connections != null) {
                for (String name : this.connections.keySet()) {
                    copy.connections.put(name, this.connections.get(name).duplicate(this.database));
                }
            }

            double tableCapacity = this.tables != null ? this.tables.size() / 0.75 : defaultCapacity;
            copy.tables = new HashMap((int) tableCapacity, 0.75F);
            if (this.tables != null) {
                for (Object key : this.tables.keySet()) {
                    String name = key.toString();
                    DataSource source = (DataSource) this.tables.get(name);
                    boolean linked = source.linkedSource != null;
                    // A partial copy leaves out every file that is linked to another source.
                    if (linked && partial) {
                        continue;
                    }

                    DataSource sourceCopy = (DataSource) source.duplicate(partial);
                    copy.tables.put(name, sourceCopy);
                }
            }

            // A full copy duplicates the queries and then re-resolves every reference by name
            // inside the copy, so nothing in the copy points back into this context.
            if (!partial) {
                int queryCapacity = this.queries != null ? this.queries.size() : 10;
                copy.queries = new HashMap(queryCapacity, 0.75F);
                if (this.queries != null) {
                    for (Object key : this.queries.keySet()) {
                        String name = key.toString();
                        copy.queries.put(name, ((DataSource) this.queries.get(name)).duplicate(partial));
                    }
                }

                // a linked file is linked to its own copy, once every file and query is copied
                for (Object value : copy.tables.values()) {
                    DataSource sourceCopy = (DataSource) value;
                    if (sourceCopy.linkedSource != null) {
                        sourceCopy.linkedSource = copy.findRecordSet(sourceCopy.linkedSource.getName());
                    }
                }

                if (this.lastError != null) {
                    copy.lastError = this.lastError.copy();
                }

                if (this.current != null) {
                    copy.current = copy.findRecordSet(this.current.getName());
                }

                if (this.defaultTable != null) {
                    // When default and current are the same object, the copy keeps them as one
                    // object instead of looking the name up twice.
                    if (this.defaultTable == this.current) {
                        copy.defaultTable = copy.current;
                    } else {
                        copy.defaultTable = copy.findRecordSet(this.defaultTable.getName());
                    }
                }
            } else {
                // After clone, copy.queries still refers to this context's map, so a partial copy
                // swaps in an empty map and resets the selection, the error, the flags and the
                // counter.
                if (copy.queries != null) {
                    int queryCapacity = (int) (this.queries.size() / 0.75);
                    copy.queries = new HashMap(queryCapacity, 0.75F);
                }

                copy.mode = 0;
                copy.valid = false;
                copy.lastError = null;
                copy.pooled = false;
                copy.defaultTable = null;
                copy.current = null;
                copy.id = 0;
            }

            // The copy never owns the native handle, so releasing the copy cannot free this
            // context's handle.
            copy.handle = -1L;
            if (this.events != null) {
                // The list is cloned shallowly: the copy gets its own list holding the same
                // HFResult objects.
                copy.events = (LinkedList) this.events.clone();
            }

            // Registered so that findById can find the copy.
            register(copy);
            return copy;
        } catch (CloneNotSupportedException e) {
            AssertionReporter.logWithCause(strings[5], e);
            // Logs the failure and returns this context itself, not a copy.
            return this;
        }
    }

    /**
     * Package-private; every new context registers itself. tag starts as "", while the other
     * references start as null.
     */
    WDHF_Contexte() {
        this.connections = new LinkedHashMap<>();
        this.tables = new HashMap();
        this.queries = new HashMap();
        this.mode = 0;
        this.valid = false;
        this.pooled = false;
        this.path = null;
        this.label = null;
        this.defaultTable = null;
        this.current = null;
        this.tag = "";
        this.id = 0;
        this.database = null;
        this.handle = -1L;
        this.state = 0;
        this.events = null;
        register(this);
    }

    @Override
    public ExtendedDescriptor parseDescriptor(String definition) {
        // Splits on tabs: one part gives a SimpleDescriptor of the whole text, two a
        // PairDescriptor, and three or more a CompositeDescriptor of the first three parts.
        // Because split drops trailing empty parts, "A\t" gives a single part and so a
        // SimpleDescriptor of "A\t". setSource keeps the original text.
        if (definition == null || definition.equals("")) {
            return null;
        }

        String[] parts = definition.split("\t");
        int len = parts.length;
        SimpleDescriptor descriptor;
        switch (len) {
            case 0:
            case 1:
                descriptor = new SimpleDescriptor(definition);
                break;
            case 2:
                descriptor = new PairDescriptor(parts[0], parts[1]);
                break;
            default:
                descriptor = new CompositeDescriptor(parts[0], parts[1], parts[2]);
        }

        descriptor.setSource(definition);
        return descriptor;
    }

    @Override
    public DatabaseObject getDatabaseObject(String name, HFObjectType type) {
        // FILE lookups also make the found file current. ITEM is searched only in the selected
        // source and yields null when none is selected.
        switch (type) {
            case CONNECTION:
                return this.findConnection(name);
            case FILE:
                return this.findResource(name, true);
            case QUERY:
                return this.findOrCreateQuery(name);
            case ITEM:
                DataField field = null;
                DataSource source = this.getSelected();
                if (source != null) {
                    field = source.findField(name);
                }
                return field;
            default:
                AssertionReporter.fail(strings[6]);
                return null;
        }
    }

    /**
     * Static and locked on the shared registry; called from the constructor and from duplicate.
     */
    public static final void register(WDHF_Contexte contexte) {
        synchronized (contexts) {
            contexts.add(contexte);
        }
    }

    /**
     * Removes the given context, not necessarily this one, under the same lock.
     */
    public final void unregister(WDHF_Contexte contexte) {
        synchronized (contexts) {
            contexts.remove(contexte);
        }
    }

    /**
     * A one-character array has its character XORed with a fixed key; arrays of any other length
     * are returned unchanged.
     */
    private static char[] decodeKey(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 104;
        }

        return chars;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, in place, and
     * returns the interned result.
     */
    private static String decodeChars(char[] chars) {
        int len = chars.length;

        for (int i = 0; len > i; i++) {
            char c = chars[i];
            byte key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 104;
            }

            chars[i] = (char) (c ^ key);
        }

        return (String.valueOf(chars)).intern();
    }

    static {
        CREATOR = new ContexteCreator();
        WDApplicationManager.getInstance().addListener(new ContexteApplicationListener());
    }
}
