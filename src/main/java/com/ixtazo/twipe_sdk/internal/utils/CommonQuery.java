/*
 * Static helpers that delete, count and list content packages and their publication rows through a
 * DaoSession passed to each call. Each operation logs through Logging under this class. Every
 * delete builds a DeleteQuery filtered on the content package id (and also on the publication id
 * for single deletes). It then reads the matching rows before and after running the query and logs
 * both counts. Overloads that take entities only unpack the ids and delegate to the id-based
 * versions. The list helpers take a flag that suppresses their own log line when the deletes reuse
 * them for counting.
 */
package com.ixtazo.twipe_sdk.internal.utils;

import com.ixtazo.twipe_sdk.modules.greenrobot.dao.DeleteQuery;
import com.ixtazo.twipe_sdk.old.data.database.dao.ContentPackageDao;
import com.ixtazo.twipe_sdk.old.data.database.dao.ContentPackagePublicationDao;
import com.ixtazo.twipe_sdk.old.data.database.dao.base.DaoSession;
import com.ixtazo.twipe_sdk.old.data.database.model.ContentPackage;
import com.ixtazo.twipe_sdk.old.data.database.model.ContentPackagePublication;

import java.util.List;

public class CommonQuery {

    /**
     * Matches on both ids together, so only the link between this package and this publication is
     * removed; rows of the same publication in other packages stay. The before and after lists are
     * read only for the counts in the log, at the cost of two extra queries. With 3 rows and one
     * match, the message reads 3 before, 2 after. A pair that matches nothing gives equal counts
     * and raises no error.
     */
    public static void deletePublication(long contentPackageId, long publicationId, DaoSession daoSession) {
        DeleteQuery<ContentPackagePublication> deleteQuery = daoSession.getContentPackagePublicationDao()
                .queryBuilder()
                .where(ContentPackagePublicationDao.Properties.ContentPackageID.eq(contentPackageId),
                        ContentPackagePublicationDao.Properties.PublicationID.eq(publicationId))
                .buildDelete();

        List<ContentPackagePublication> before = getPublicationsForContentPackage(contentPackageId, daoSession, false);
        // The before list must be read ahead of this call, because the list reflects the table
        // state at the time it is queried.
        deleteQuery.executeDeleteWithoutDetachingEntities();
        List<ContentPackagePublication> after = getPublicationsForContentPackage(contentPackageId, daoSession, false);

        logDebug("deletePublication",
                String.format("Deleted publication %s of content package %s\n" +
                        "%s publications before deletion, %s after", publicationId, contentPackageId, before.size(), after.size()));
    }

    public static void deletePublication(ContentPackagePublication contentPackagePublication, DaoSession daoSession) {
        deletePublication(contentPackagePublication.getContentPackageID(), contentPackagePublication.getPublicationID(), daoSession);
    }

    /**
     * Removes every publication row whose content package id matches and leaves the ContentPackage
     * row itself in place; deleteContentPackage is the separate call for that row.
     */
    public static void deleteAllPublications(long contentPackageId, DaoSession daoSession) {
        DeleteQuery<ContentPackagePublication> deleteQuery = daoSession.getContentPackagePublicationDao()
                .queryBuilder()
                .where(ContentPackagePublicationDao.Properties.ContentPackageID.eq(contentPackageId))
                .buildDelete();

        List<ContentPackagePublication> before = getPublicationsForContentPackage(contentPackageId, daoSession, false);
        deleteQuery.executeDeleteWithoutDetachingEntities();
        List<ContentPackagePublication> after = getPublicationsForContentPackage(contentPackageId, daoSession, false);

        logDebug("deleteContentPackage",
                String.format("Deleted all publications of content package %s\n" +
                        "%s publications before deletion, %s after", contentPackageId, before.size(), after.size()));
    }

    public static void deleteAllPublications(ContentPackage contentPackage, DaoSession daoSession) {
        deleteAllPublications(contentPackage.getContentPackageID(), daoSession);
    }

    /**
     * Matches only the ContentPackage table, so the package's publication rows are not touched by
     * this call. The before and after counts cover every registered package, not just this id:
     * deleting one package out of 5 logs 5 before, 4 after.
     */
    public static void deleteContentPackage(long contentPackageId, DaoSession daoSession) {
        DeleteQuery<ContentPackage> deleteQuery = daoSession.getContentPackageDao()
                .queryBuilder()
                .where(ContentPackageDao.Properties.ContentPackageID.eq(contentPackageId))
                .buildDelete();

        List<ContentPackage> before = getContentPackages(daoSession, false);
        deleteQuery.executeDeleteWithoutDetachingEntities();
        List<ContentPackage> after = getContentPackages(daoSession, false);

        logDebug("deleteContentPackage",
                String.format("Deleted content package %s\n" +
                        "%s content packages before deletion, %s after", contentPackageId, before.size(), after.size()));
    }

    public static void deleteContentPackage(ContentPackage contentPackage, DaoSession daoSession) {
        deleteContentPackage(contentPackage.getContentPackageID(), daoSession);
    }

    /**
     * Lets the database count the rows instead of loading them, unlike the list reads used for the
     * delete logs; an unknown id returns 0.
     */
    public static long countPublicationsForContentPackage(final long contentPackageId, DaoSession daoSession) {
        long count = daoSession.getContentPackagePublicationDao()
                .queryBuilder()
                .where(ContentPackagePublicationDao.Properties.ContentPackageID.eq(contentPackageId))
                .count();

        logDebug("countPublicationsForContentPackage",
                String.format("Content package %s has %s publications", contentPackageId, count));

        return count;
    }

    public static long countPublicationsForContentPackage(ContentPackage contentPackage, DaoSession daoSession) {
        return countPublicationsForContentPackage(contentPackage.getContentPackageID(), daoSession);
    }

    /**
     * The public form always logs the result; only the deletes in this class call the private form
     * with logging off.
     */
    public static List<ContentPackage> getContentPackages(DaoSession daoSession) {
        return getContentPackages(daoSession, true);
    }

    /**
     * Lists every package with no filter. logResult is false when the deletes call it, so a delete
     * writes one combined message instead of three.
     */
    private static List<ContentPackage> getContentPackages(DaoSession daoSession, boolean logResult) {
        List<ContentPackage> result = daoSession
                .getContentPackageDao()
                .queryBuilder()
                .list();

        if (logResult) {
            logDebug("getContentPackages",
                    String.format("%s content packages registered", result.size()));
        }

        return result;
    }

    public static List<ContentPackagePublication> getPublicationsForContentPackage(long contentPackageId, DaoSession daoSession) {
        return getPublicationsForContentPackage(contentPackageId, daoSession, true);
    }

    /**
     * Same pattern as getContentPackages, filtered on the content package id; an id with no rows
     * gives an empty list, which the deletes log as a count of 0.
     */
    private static List<ContentPackagePublication> getPublicationsForContentPackage(long contentPackageId, DaoSession daoSession, boolean logResult) {
        List<ContentPackagePublication> result = daoSession
                .getContentPackagePublicationDao()
                .queryBuilder()
                .where(ContentPackagePublicationDao.Properties.ContentPackageID.eq(contentPackageId))
                .list();

        if (logResult) {
            logDebug("getPublicationsForContentPackage",
                    String.format("content package %s has %s publications", contentPackageId, result.size()));
        }

        return result;
    }

    /**
     * Sends every message to Logging, tagged with this class and the given function name.
     */
    private static void logDebug(String functionName, String message) {
        Logging.logDebug(CommonQuery.class, functionName, message);
    }

}
