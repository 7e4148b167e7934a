package com.ixtazo.twipe_sdk.modules.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class helps to simplify unit testing of DAOs.
 * It gives tests access to otherwise protected methods of the DAO.
 *
 * @param <T> entity type
 * @param <K> key type
 */
public class UnitTestDaoAccess<T, K> {
    private final AbstractDao<T, K> dao;

    /**
     * The DAO class needs a public constructor taking only a DaoConfig. Any reflection failure is
     * thrown to the caller unchanged.
     */
    public UnitTestDaoAccess(@NonNull SQLiteDatabase dataBase, @NonNull Class<AbstractDao<T, K>> clazz, @Nullable IdentityScope<?, ?> identityScope) throws Exception {
        DaoConfig daoConfig = new DaoConfig(dataBase, clazz);
        daoConfig.setIdentityScope(identityScope);

        dao = clazz
                .getConstructor(DaoConfig.class)
                .newInstance(daoConfig);
    }

    public K getKey(T entity) {
        return dao.getKey(entity);
    }

    public Property[] getProperties() {
        return dao.getProperties();
    }

    public boolean isEntityUpdateable() {
        return dao.isEntityUpdateable();
    }

    public T readEntity(Cursor cursor, int offset) {
        return dao.readEntity(cursor, offset);
    }

    public K readKey(Cursor cursor, int offset) {
        return dao.readKey(cursor, offset);
    }

    /**
     * Returns the single instance built in the constructor, which every accessor here shares.
     */
    public AbstractDao<T, K> getDao() {
        return dao;
    }
}
