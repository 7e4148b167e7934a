package it.rcs.gazzettadigitaledition.application;

import android.content.Context;

import com.belnodex.platform.manager.AppContext;
import com.belnodex.platform.manager.FcmManager;

import it.rcs.gazzettadigitaledition.ads.DfpManager;

/**
 * Classe principale dell'applicazione che, in questo caso, estende le funzionalita del framework
 * e definisce una struttura per l'accesso ai manager specifici
 */
public class GazzettaGoldApplication extends AppContext {

    // istanza unica e globale della applicazione
    private static GazzettaGoldApplication instance;

    /**
     * Stays null until onCreate has run.
     */
    private ManagerRegistry managers;

    // il metodo ritorna l'istanza globale dell'applicazione che fornisce
    // accesso al registro dei manager
    public static GazzettaGoldApplication getInstance() {
        // Returns null if called before Application.onCreate.
        return instance;
    }

    public ManagerRegistry getManagers() {

        return managers;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set after super.onCreate, so code reached from AppContext.onCreate still sees a null
        // instance.
        instance = this;
        // Managers get the application context, so they never hold a reference to an activity.
        managers = new ManagerRegistry(getApplicationContext());
    }

    public static class ManagerRegistry {

        private Runa4Manager runa4Manager;

        private DrmManager drmManager;

        private BookmarkManager bookmarkManager;

        private DfpManager dfpManager;
        
        private FcmManager fcmManager;

        /**
         * Every manager is created eagerly, once per registry; getManager returns these same
         * instances on every call.
         */
        protected ManagerRegistry(Context context) {

            runa4Manager = new Runa4Manager(context);
            drmManager = new DrmManager(context);
            bookmarkManager = new BookmarkManager(context);
            dfpManager = new DfpManager(context);
            fcmManager = new FcmManager();
        }

        // metodo di accesso al registro dei manager in base ad una stringa rappresentante il nome
        // del manager
        public Object getManager(String name) {
            // ritorna il bookmark manager
            if ("corriereDeBookmarkManager".equalsIgnoreCase(name)) {
                // Names are matched ignoring case, so "CorriereDeBookmarkManager" also matches.
                return bookmarkManager;
            }
            // ritorna il drm manager di base
            else if ("corriereDeDRMManager".equalsIgnoreCase(name)) {
                return drmManager;
            }
            // ritorna il runa4 manager
            else if ("corriereDeRuna4Manager".equalsIgnoreCase(name)) {
                return runa4Manager;
            }
            // ritorna il manager di DFP Google
            else if ("googleDFPManager".equalsIgnoreCase(name)) {
                return dfpManager;
            }
            else if ("fcmManager".equalsIgnoreCase(name)) {
                return fcmManager;
            }
            // Reached for any unknown name, and for null, since equalsIgnoreCase(null) is false;
            // callers must check before casting.
            return null;
        }
    }
}
