package com.ixtazo.twipe_sdk.internal.local.remover;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtazo.twipe_sdk.exposed.listener.DeleteAllPublicationsCallback;
import com.ixtazo.twipe_sdk.internal.TwipeSDKInternal;
import com.ixtazo.twipe_sdk.internal.local.remover.helper.ContentPackageDeleter;
import com.ixtazo.twipe_sdk.internal.local.remover.helper.SupplementDeleter;
import com.ixtazo.twipe_sdk.internal.utils.Collections;
import com.ixtazo.twipe_sdk.old.data.database.dao.ContentPackageDao;
import com.ixtazo.twipe_sdk.old.data.database.dao.base.DaoSession;
import com.ixtazo.twipe_sdk.old.data.database.model.ContentPackage;
import com.ixtazo.twipe_sdk.old.data.database.model.ContentPackagePublication;

import java.util.List;

/**
 * Class responsible for deleting all downloaded content packages
 * and all content package publications (supplements).
 */
public final class AllContentPackagePublicationsPurger {

    private final Context context;
    private final Handler  mainThreadHandler;

    /**
     * The constructor, requiring a context.
     * @param ctx The context passed to the deleters.
     */
    public AllContentPackagePublicationsPurger(final Context ctx) {
        context = ctx;
        // Bound to the main looper, so callbacks run on the main thread whichever thread called
        // this.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts the deletion on a background thread, without callback.
     */
    public void deleteAllContentPackagePublications() {
        deleteAllContentPackagePublications(null);
    }

    /**
     * Starts the deletion on a background thread; the callback is invoked on the main thread.
     * @param callback can be null
     */
    public void deleteAllContentPackagePublications(final DeleteAllPublicationsCallback callback) {
        // Every call starts its own thread, and nothing orders two overlapping calls.
        new Thread(() -> {

            final DaoSession daoSession = TwipeSDKInternal.getInstance().getDaoSession();

            List<ContentPackage> cpList = daoSession.getContentPackageDao()
                                                    .queryBuilder()
                                                    .where(ContentPackageDao.Properties.ContentPackageDownloaded.eq(true))
                                                    .list();

            // When no package is marked downloaded and no supplement row exists, the method
            // returns here, yet the callback still fires.
            if (Collections.isNullOrEmpty(cpList)
                    && Collections.isNullOrEmpty(daoSession.getContentPackagePublicationDao().queryBuilder().list())) {

                if (callback != null) {
                    // Each of the three exit paths posts the callback once, unless a deleter
                    // throws first.
                    mainThreadHandler.post(callback::allPublicationsDeleted);
                }
                return;
            }

            // Packages are deleted before the supplement query runs, so that query sees the
            // database as the package deleters left it.
            deleteContentPackages(cpList);

            // No filter here: every publication row is returned, whatever its download state.
            final List<ContentPackagePublication> supplementList = daoSession.getContentPackagePublicationDao()
                                                                             .queryBuilder()
                                                                             .list();

            if (Collections.isNullOrEmpty(supplementList)) {
                if (callback != null) {
                    mainThreadHandler.post(callback::allPublicationsDeleted);
                }
                return;
            }

            deleteSupplements(supplementList);

            if (callback != null) {
                mainThreadHandler.post(callback::allPublicationsDeleted);
            }

        }).start();
    }

    private void deleteContentPackages(final List<ContentPackage> contentPackages) {
        for (final ContentPackage contentPackage : contentPackages) {
            new ContentPackageDeleter(context, contentPackage).delete();
        }
    }

    private void deleteSupplements(final List<ContentPackagePublication> contentPackagePublications) {
        for (final ContentPackagePublication supplement : contentPackagePublications) {
            new SupplementDeleter(context, supplement).delete();
        }
    }

}
