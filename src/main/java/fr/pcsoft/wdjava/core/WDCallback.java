/*
 * Resolves a callable procedure or method from a name at run time and invokes it through
 * reflection. The static resolve entry points take a name, either a string or a caller marker's
 * toString, and search several scopes in turn: qualified names, the current collection, the
 * current object, inner procedures, the current UI element and its parents, a root object, and
 * every procedure collection of every project. The first matching Method is wrapped with its
 * target instance. execute then fits the argument array to the method's parameter count, can hop
 * to the main thread, and hands off to invoke, which calls the method and wraps a null result in
 * WDVoid. The of* helpers wrap Java values as WDObjet arguments.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.poo.ClassMembers;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowHandler;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowHost;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class WDCallback {
  /**
   * Execution flags are bits read by execute and invoke and can be combined; FLAG_THREAD forces
   * the call onto the main thread and FLAG_IGNORE_ERRORS diverts rethrown errors to ErreurHandler.
   */
  public static final int FLAG_THREAD = 2;
  public static final int FLAG_IGNORE_ERRORS = 4;
  /**
   * When this bit is absent, execute cuts surplus arguments down to the declared count; when it is
   * present, the full array is passed to the method unchanged.
   */
  public static final int FLAG_TRUNCATE_ARGS = 1;

  /**
   * Check flags form a separate set, passed as flagsCheck to resolveChecked and
   * resolveCallbackFlags; their values overlap the execution flags but the two sets are never
   * mixed.
   */
  public static final int FLAG_REPORT_MISSING = 1;
  public static final int FLAG_FORBID_OBJECT = 2;

  /**
   * Built once at class load by running each literal through prepare and then decode; the code
   * uses the entries only by index, as name suffixes, separators, class-name prefixes and message
   * keys.
   */
  private static final String [] strings = new String [] {
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")),
    decode(prepare(""))};

  /**
   * Starts empty but becomes null after clear.
   */
  private String name = "";
  private Method method = null;
  private Object target = null;
  
  /**
   * With flags 0, surplus arguments are truncated, there is no thread hop and errors are rethrown.
   */
  public final WDObjet execute(WDObjet ...parameters) {
    return execute(0,parameters);
  }
  
  public final String getName() {
    return name;
  }
  
  public final String getDisplayName() {
    String mvName = name;
    // Only one trailing strings[0] is removed before the display conversion; the substring uses
    // name.length(), which is valid here because mvName still equals name.
    if (mvName.endsWith(strings[0]))
      mvName = mvName.substring(0, name.length() - strings[0].length());
    return ClassNameResolver.toDisplayName(mvName);
  }  
  
  /**
   * FLAG_REPORT_MISSING makes an unresolved name raise an error instead of quietly returning null.
   */
  public static final WDObjet call(WDMarker caller, WDObjet ...parameters) {
    return callWith(caller,FLAG_REPORT_MISSING, 0, parameters);
  }
  
  /**
   * Recherche dans le contexte d'exécution la méthode correspondant au nom donné.
   * Retourne null si aucune méthode n'est trouvée.
   */
  private static WDCallback resolve(String callerName,int flags,WDObjet root) {
    // If strings[6] occurs at index p, the characters from p to p plus the length of strings[5]
    // are cut out of the name before any lookup.
    int posIndice = callerName.indexOf(strings[6]);
    if (posIndice>=0)
      callerName = callerName.substring(0, posIndice) + callerName.substring(posIndice+ strings[5].length(), callerName.length());
    // 46 is the code of '.', so this branch handles qualified names.
    if (callerName.indexOf(46)!=-1) {
      if (callerName.indexOf(strings[3])==-1 && !callerName.startsWith("") && !callerName.endsWith("")) { 

        //resolution d'un nom qualifie : on coupe au dernier point
        int posPoint = callerName.lastIndexOf(46);
        return resolveNested(
              callerName.substring(0, posPoint),
              callerName.substring(posPoint+1, callerName.length()),flags);
      }
      return null;
    } else {
      //resolution de callback de type collection
      if (callerName.startsWith(strings[1])) {
        String callbackName = ValueConverter.toIdentifier(callerName.substring(2),strings[4]);
        String sCollection = WDAppelContexte.getContexte().getCollectionName();
        // An empty collection name means there is nothing to search, so the result is null.
        if (!sCollection.equals("")) {
          // strings[2] is prepended unless it is already there, so that ClassNameResolver.forName
          // receives a full class name.
          if (!sCollection.startsWith(strings[2]))
            sCollection = strings[2] + sCollection;
          Class<?> classeCollProc = null;
          try {
            classeCollProc = ClassNameResolver.forName(sCollection);
          } catch (ClassNotFoundException e) {
            // pas de handler
          }
          if (classeCollProc!=null) {
            Method m = ClassNameResolver.findMethod(classeCollProc,callbackName,flags);
            if (m!=null)
              return new WDCallback(callbackName,m);
          }
        }
        return null;
      }//resolution de callback de type classe
      else if (callerName.startsWith("")) {
        // Only the first character is dropped here, and the lookup is limited to the context's
        // current object.
        String callbackName = ValueConverter.toIdentifier(callerName.substring(1),strings[4]);
        return resolveObjectMethod(WDAppelContexte.getContexte().getCurrentObject(),callbackName,flags);
      } else {
        // resolution de callback de type proc interne 
        WDContexte contexte = WDAppelContexte.getContexte();
        // The context is refreshed before it is queried for inner procedures.
        contexte.refresh();
        String procName = callerName;
        // A trailing strings[0] marks the callback form of an inner procedure; it is stripped for
        // the lookup and passed on as bIsCallback.
        boolean bIsCallback = procName.endsWith(strings[0]);
        if (bIsCallback) 
          procName = procName.substring(0, procName.length()- strings[0].length());
        WDProcedureInterne procInterne = contexte.getProcedureInterne(procName);
        if (procInterne!=null) {
          WDCallback callback = procInterne.getCallback(bIsCallback,flags);
          if (callback!=null)
            return callback;
        }
                
        // resolution de callback de type objet ou champ
        String callbackName = ValueConverter.toIdentifier(callerName, strings[4]);
        
        // - On cherche d'abord un callback dans le champ courant
        UIContext uiContext = contexte.getCurrentElement();
        // The current element is tried first, then each parent through getPere, so a nearer
        // element shadows a parent that has the same method; only elements that implement
        // CallbackTarget are searched.
        if (uiContext!=null) {
          if (uiContext instanceof CallbackTarget) {
            Method m = ClassNameResolver.findMethod(uiContext.getClass(),callbackName,flags);
            if (m!=null)
              return new WDCallback(callbackName,m,uiContext);
          }
          UIContext pere = uiContext.getPere();
          while (pere!=null) {
            if (pere instanceof CallbackTarget) {
              Method m = ClassNameResolver.findMethod(pere.getClass(),callbackName,flags);
              if (m!=null)
                return new WDCallback(callbackName,m,pere);
            }
            pere = pere.getPere();
          }
        }
        // - Sinon on cherche le callback dans l'objet racine
        if (root==null)
          root = contexte.getCurrentObject();
        if (root!=null) {
          WDCallback callback = resolveObjectMethod(root, callbackName,flags);
          if (callback!=null)
            return callback;
        }
        // - si on n'a toujours pas trouve de callback on le cherche dans les collections
        return trouverMethodeDansProcedureCollection(callbackName,flags);
      }
    }
  }
  
  private static final WDCallback resolveObjectMethod(WDObjet objet,String callbackName,int flags) {
    if (objet!=null) {
      Method m = ClassNameResolver.findMethod(objet.getClass(),callbackName,flags);
      if (m!=null)
        return new WDCallback(callbackName,m,objet);
    }
    return null;
  }

  /**
   * Projects and their collections are scanned in iterator order and the first match wins;
   * projects with a null collection list are skipped.
   */
  private static WDCallback trouverMethodeDansProcedureCollection(String methodName,int flags) {
    Iterator<WDProjet> it = WDApplicationManager.getInstance().getProjetsIterator();
    while (it.hasNext()) {
      List<WDCollProc> lst  = it.next().getLstCollectionsProcedures();
      if (lst!=null) {
        Iterator<WDCollProc> it2 = lst.iterator();
        while (it2.hasNext()) {
          WDCallback callback = resolveCollectionMethod(it2.next(), methodName, flags);
          if (callback!=null)
            return callback;
        }
      }
    }
    return null;
  }

  
  public final Object getTarget() {
    return target;  
  }
  
  /**
   * Permet la recherche d'une méthode de collection de procedure
   */
  public static WDCallback resolveCollectionMethod(WDCollProc collproc,String methodName,int flags) {
    
      // The collection class is loaded by its simple name within the collection's own project; the
      // callback name is the collection name followed by the method name.
      try {
        String collectionName = collproc.getClass().getSimpleName();
        Method m = ClassNameResolver.findMethod(ClassNameResolver.loadClass(collectionName, collproc.getProjet()),methodName,flags);
        if (m!=null)
          return new WDCallback(collproc.getName()+""+methodName,m);
      } catch (ClassNotFoundException e) {
        // A class that cannot be loaded is reported but not rethrown, so the caller simply gets
        // null.
        AssertionReporter.report(strings[8],e);
      }
    return null;
  }
  
  
  
  public final WDCollProc getCollectionProc() {
    // A result is returned only when the bound method is declared in a WDCollProc subtype; the
    // registered instance is then looked up by its class name.
    Class<?> classe = method.getDeclaringClass();
    if (WDCollProc.class.isAssignableFrom(classe))
      return WDApplicationManager.getInstance().getCollProc(ClassNameResolver.getClassName(classe));
    return null;
  }
  
  public WDObjet execute(int flags,WDObjet ...parameters) {
    // The example below shows how the passed count is checked against the declared count.
    final int nbDeclaredParams = getParamCount();
    final int nbPassedParams = parameters!=null?parameters.length:0;
    
    // traitement du callstack des paramètres
    if (nbDeclaredParams < nbPassedParams) {
      // Si le flag FLAG_TRUNCATE_ARGS n'est pas présent
      if ((flags&WDCallback.FLAG_TRUNCATE_ARGS)!=WDCallback.FLAG_TRUNCATE_ARGS) {
        // Example: the method declares 2 parameters and 3 are passed without FLAG_TRUNCATE_ARGS;
        // the first 2 are copied into a new array and the third is dropped.
        WDObjet[] newparams = new WDObjet[nbDeclaredParams]; 
        System.arraycopy(parameters, 0, newparams, 0, nbDeclaredParams);        
        parameters = newparams;
      }
    }
    else if (nbDeclaredParams!=nbPassedParams) {
      // Fewer arguments than declared, for instance 1 passed to a 2-parameter method, raises the
      // strings[11] message with the display name, the declared count and the passed count.
      WDErreurManager.raiseError(MessageFormatter.getMessage(strings[11], getDisplayName(), String.valueOf(nbDeclaredParams),String.valueOf(nbPassedParams)));
    }
    
    // si on doit forcer l'execution dans le thread principal
    if ((flags & FLAG_THREAD) == FLAG_THREAD && !MainThread.isMainThread()) {
      // on effectue l'appel dans le thread principal
      // et le thread courant est notifié une fois l'appel terminé.
      return MainThread.runAndWait(new DeferredCall(this, flags, parameters));
    }
    
    // Invocation réelle de la méthode liée au callback
    return invoke(flags, parameters);
}


  /**
   * Does the actual reflective call; a callback without a method yields a WDVoid named after the
   * callback instead of failing.
   */
  private WDObjet invoke(int flags,WDObjet ...parameters) {
    if (method!=null) {
      try {
        Object target = getTarget();
        // Only targets that are WDObjet and can be viewed as UIContext get the liveness checks;
        // other targets are invoked directly.
        UIContext context = target instanceof WDObjet? ((WDObjet)target).checkType(UIContext.class) : null;
        if (context!=null) {

          // on ne peut pas propager l'appel sur un champ qui est deja detruit
          if (context.isReleased())
            return null;
          // ou sur un champ qui n'est pas dans une fenetre ouverte
          WindowControl wdwindow = context.checkType(WindowControl.class);
          // A control inside a window that is not open is skipped, and null is returned without
          // calling the method.
          if (wdwindow!=null && !wdwindow.estOuverte())
            return null;
        }
        // The display name is taken before the call so that a void result can be labelled.
        String methodName = getDisplayName();
        // The parameter array is spread as the reflective argument list; with a null target, as
        // for callbacks built by the two-argument constructor, Method.invoke needs a static
        // method.
        WDObjet result = (WDObjet)method.invoke(target,(Object[])parameters);
        // A null return, for example from a void method, becomes a WDVoid carrying the callback's
        // display name.
        if (result==null)
          result = new WDVoid(methodName);
        return result;
      }
      catch(Exception e) {
        try {
          // Failures go through the central exception handler first; if it rethrows a
          // RuntimeException, FLAG_IGNORE_ERRORS routes it to ErreurHandler and the method falls
          // through to return null, otherwise it propagates.
          WDErreurManager.handleException(e);
        } catch(RuntimeException re) {
          if ((flags & FLAG_IGNORE_ERRORS)>0)
            ErreurHandler.getInstance().handleError(re, null);
          else
            throw re;
        }
      }
    }
    else
      return new WDVoid(getDisplayName());
    return null;
  }
  
  /**
   * Retourne le nombre de paramètres de la méthode courante liée au callback. Si elle n'existe pas alors la valeur 0 est retournée.
   * 
   * @return nombre de paramètres requis par la méthode.
   */
  public int getParamCount() {
    // With no method the count is 0, so execute treats every passed argument as surplus.
    return method!=null?method.getParameterTypes().length:0;
  }
  
  @Override
  public boolean equals(Object obj) {
    // Equality needs the same Method and the very same target reference; callbacks without a
    // method are never equal, not even to themselves.
    return obj!=null && obj instanceof WDCallback && method!=null && method.equals(((WDCallback)obj).method) && target == ((WDCallback)obj).target;
  }
  
  /**
   * Drops the references to the method and target; afterwards invoke takes the no-method branch.
   */
  public void clear() {
    name = null;
    method = null;
    target = null;
  }
  
  private WDCallback(String name,Method m) {
    this.name = name;
    if (m!=null) {
      method = m;
      // setAccessible lets non-public methods found by the resolver be invoked; a null m leaves
      // method null.
      method.setAccessible(true);
    }
  }
  
  public WDCallback(String name,Method m,Object target) {
    this.name = name;
    this.target = target;
    if (m!=null) {
      method = m;
      method.setAccessible(true);
    }
  }
  
  /**
   * callerName is the path of the owning object and objectName is the member after the last dot;
   * the search tries the named UI element, then a procedure collection class, then a class with
   * members.
   */
  private static WDCallback resolveNested(String callerName,String objectName,int flags) {
    String classname = ValueConverter.toIdentifier(objectName, strings[4]);
    UIContext uiContext = (UIContext)WDIndirection.get2(callerName,4);
    if (uiContext!=null) {
      
      // - si le champ est une fenetre interne, on prend la fenetre chargee
      InternalWindowHost iw = uiContext.checkType(InternalWindowHost.class);
      // For an internal-window host, the search moves to the window currently loaded inside it.
      if (iw!=null)
        uiContext = (UIContext)iw.getFenetreInterneChargee();
      
      // Only super-controls, windows and internal-window handlers are searched for the member;
      // other controls fall through to the class-based lookups.
      if (uiContext!=null && 
          (uiContext.isSuperChamp() ||  uiContext.isFenetre() || uiContext instanceof InternalWindowHandler)) {

        Method m = ClassNameResolver.findMethod(uiContext.getClass(),classname,flags);
        if (m!=null)
          return new WDCallback(classname,m,uiContext);
      }
    }
    
    // il peut s'agir d'une methode de collection de procédure
    try {
      String sCollectionName = ValueConverter.toIdentifier(callerName, strings[9]);
      Class<?> classeCollProc= ClassNameResolver.forName(sCollectionName);
      if (WDCollProc.class.isAssignableFrom(classeCollProc)) {
        Method method = ClassNameResolver.findMethod(classeCollProc, classname
            ,flags);
        if (method!=null)
          return new WDCallback(sCollectionName+""+classname, method);
        else {
          // If the identifier form is not found, the display form of the same name is tried in the
          // same collection class.
          classname = ClassNameResolver.toDisplayName(classname);
          method = ClassNameResolver.findMethod(classeCollProc, classname,flags);
          if (method!=null)
            return new WDCallback(sCollectionName+""+classname, method);
        }
      }
    }
    catch (Exception e) {
      //pas de traitement : on ne fait que tenter un résoude
    }

    // Members of a ClassMembers class are bound to the context's current object, not to a fresh
    // instance.
    try {
      String classeName = ValueConverter.toIdentifier(callerName, strings[2]);
      Class<?> classe = ClassNameResolver.forName(classeName);
      if (ClassMembers.class.isAssignableFrom(classe)) {
        Method m = ClassNameResolver.findMethod(classe, classname, flags);
        if (m!=null)
          return new WDCallback(classeName+""+classname,m,WDAppelContexte.getContexte().getCurrentObject());
      }
    } catch (Exception e) {
      // A failed class lookup is reported together with the path that was tried, and resolution
      // ends with null.
      AssertionReporter.report(strings[10]+callerName,e);
    }


    return null;
  }  
  
  /**
   * These overloads all funnel into resolveChecked, mapping the boolean to FLAG_REPORT_MISSING.
   */
  public static final WDCallback resolveBool(String callerName,int flags,boolean reportMissing) {
    return resolveFlagged(callerName,flags,null,reportMissing);
  }
  
  public static final WDCallback resolveByName(String callerName,int flags) {
    return resolveFlagged(callerName,flags,null,false);
  }
  
  public static final WDCallback resolveWithObject(String sMethodName,int flags,WDObjet rootObject) {
    return resolveFlagged(sMethodName,flags,rootObject,false);
  }
  
  public static final WDCallback resolveFlagged(String sMethodName,int flags,WDObjet rootValue,boolean reportMissing) {
    return resolveChecked(sMethodName,flags, rootValue, reportMissing?1:0);
  }
  
  public static final WDCallback resolveCallback(WDMarker caller,int flags,WDObjet rootObject,boolean reportMissing) {
    // A marker that is a CallbackProvider supplies its own callback, skipping both the name search
    // and the missing-callback check.
    return caller instanceof CallbackProvider ? ((CallbackProvider)caller).getCallback(flags) : resolveFlagged(caller.toString(),flags,rootObject,reportMissing);
  }
  
  /**
   * Returns the resolved callback or null. flagsCheck can turn a miss into an error (strings[13])
   * or reject a callback bound to an object (strings[12]).
   */
  public static final WDCallback resolveChecked(String sMethodName,int flags, WDObjet rootValue, int flagsCheck) {
    WDCallback callback = resolve(sMethodName,flags,rootValue);
    if (callback==null) {
      if ((flagsCheck&WDCallback.FLAG_REPORT_MISSING)>0)
        WDErreurManager.raiseError(MessageFormatter.getMessage(strings[13], ClassNameResolver.toDisplayName(sMethodName)));
    }
    else if ((flagsCheck&WDCallback.FLAG_FORBID_OBJECT)>0 && callback.getTarget()!=null)
      WDErreurManager.raiseError(MessageFormatter.getMessage(strings[12]));
    return callback;
  }  
  
  public static final WDCallback resolveCallbackSimple(WDMarker caller,int flags) {return resolveCallback(caller,flags,null,false);}
  public static final WDCallback resolveCallbackWith(WDMarker caller,int flags,WDObjet rootValue) {return resolveCallback(caller,flags,rootValue,false);}
  public static final WDCallback resolveCallbackBool(WDMarker caller,int flags,boolean reportMissing) {return resolveCallbackFlags(caller,flags,reportMissing?1:0);}  
  
  /**
   * On the provider path only FLAG_FORBID_OBJECT is checked, with its own message (strings[7]);
   * FLAG_REPORT_MISSING is applied only on the name path.
   */
  public static final WDCallback resolveCallbackFlags(WDMarker caller,int flags,int flagsCheck) {
    if (caller instanceof CallbackProvider) {
      WDCallback callback = ((CallbackProvider)caller).getCallback(flags);
      if ((flagsCheck&WDCallback.FLAG_FORBID_OBJECT)>0 && callback.getTarget()!=null)
        WDErreurManager.raiseError(MessageFormatter.getMessage(strings[7]));
      return callback;
    } else
      return resolveChecked(caller.toString(),flags,null,flagsCheck);
  }
  
  public final static WDObjet callWith(WDMarker caller,int flagsCheck,int flags,WDObjet ...parameters) {
    // The argument count is passed in the flags slot of resolution, so the method lookup receives
    // the arity.
    WDCallback callback = resolveCallbackFlags(caller, parameters.length, flagsCheck);
    if (callback!=null)
      return callback.execute(flags,parameters);
    return null;
  }
  
  /**
   * Each helper allocates a WDObjet for a fixed type code and then stores the Java value in it.
   */
  public static final WDObjet ofDouble(double valeur){WDObjet objet = ObjectAllocator.allocate(12); objet.setValeur(valeur); return objet;}
  public static final WDObjet ofBool(boolean valeur){WDObjet objet = ObjectAllocator.allocate(1); objet.setValeur(valeur); return objet;}
  public static final WDObjet ofString(String valeur){WDObjet objet = ObjectAllocator.allocate(WDChaine.getTypeVarChaine()); objet.setValeur(valeur); return objet;}
  public static final WDObjet ofLong(long valeur){WDObjet objet = ObjectAllocator.allocate(9); objet.setValeur(valeur); return objet;}
  public static final WDObjet ofInt(int valeur){WDObjet objet = ObjectAllocator.allocate(8); objet.setValeur(valeur); return objet;}
  public static final WDObjet ofBytes(byte[] valeur){WDObjet objet = ObjectAllocator.allocate(28); objet.setValeur(valeur); return objet;}
  /**
   * The copy is allocated with the source's own type before its value is set.
   */
  public static final WDObjet ofVariant(WDObjet valeur){WDObjet objet = ObjectAllocator.allocate(valeur.getTypeVar()); objet.setValeur(valeur); return objet;}

  /**
   * XORs each character in place with a key chosen by i % 5 (109, 65, 94, 58, 7, repeating), so
   * index 6 uses 65; it changes the passed array and returns an interned string.
   */
  private static String decode(char[] chars) {
    for (int i=0,j=chars.length; j>i; i++)
      chars[i] = (char) (chars[i] ^ ((i%5)==0?109: (i%5)==1?65:(i%5)==2?94:(i%5)==3?58:7));
    return new String(chars).intern();
  }
  /**
   * Only a one-character input has that character XORed with 7 before decode; longer inputs are
   * passed through unchanged.
   */
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] = (char) (chars[0]^7);
    return chars;
  }
}
