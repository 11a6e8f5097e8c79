/*
 * Defines a keyed store of entities that can save, look up, update, remove and list them. Each
 * change can also be observed as a RepoModifiedEvent through an RxJava Observable.
 */
package com.paypal.android.instrumentation.base.commons.dao;

import com.paypal.android.instrumentation.base.commons.lang.Optional;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public interface IRepository<TEntity, TId extends Serializable>
{
	public void save(TEntity entity);

	public Optional<TEntity> getBy(TId id);

	public void saveAll(List<TEntity> entities);

	public void update(TId id);

	public void removeBy(TId id);

	public void remove(TEntity entity);

	public void removeAll();

	public List<TEntity> getAll();

	public Observable<RepoModifiedEvent<TEntity>> getRepoModifiedObservable();
}
