/*
 * Keeps entities in a HashMap keyed by an id that a caller-supplied Action computes from each
 * entity, and publishes a RepoModifiedEvent for each single save or removal. The Subject is a
 * PublishSubject wrapped in a SerializedSubject. Subscribers therefore receive only events emitted
 * after they subscribe, and calls from different threads are delivered one at a time. saveAll and
 * removeAll change the map without emitting any event.
 */
package com.paypal.android.instrumentation.base.commons.dao;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.lang.Action;
import com.paypal.android.instrumentation.base.commons.lang.Optional;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public abstract class RepositoryImpl<TEntity, TId extends Serializable> implements IRepository<TEntity, TId>
{
	protected final Map<TId, TEntity> _entities = new HashMap<TId, TEntity>();
	protected final String LOG_TAG = RepositoryImpl.class.getSimpleName();

    /**
     * Called by save, saveAll and remove to derive each entity's key.
     */
    private final Action<TId, TEntity> _idResolver;

    protected final Subject<RepoModifiedEvent<TEntity>, RepoModifiedEvent<TEntity>> _repoModifiedEvent =
            new SerializedSubject<RepoModifiedEvent<TEntity>, RepoModifiedEvent<TEntity>>(PublishSubject.<RepoModifiedEvent<TEntity>>create());

    public RepositoryImpl(Action<TId, TEntity> idResolver)
    {
        _idResolver = idResolver;
    }

	@Override
	public Observable<RepoModifiedEvent<TEntity>> getRepoModifiedObservable() {
		return _repoModifiedEvent;
	}

	protected void emitDirtyEvent(RepoModifiedEvent<TEntity> event) {
		_repoModifiedEvent.onNext(event);
	}

    protected void onRepoModified(TEntity entity, @RepoModifiedEvent.RepoEvent Integer eventtype){
        emitDirtyEvent(new RepoModifiedEvent<TEntity>(entity, eventtype));
    }

	/**
	 * A null entity or a null resolved id ends the call without storing or emitting. The event
	 * fires before the put, and PublishSubject delivers on the calling thread, so a subscriber
	 * that calls getBy during the event still sees the previous entry.
	 */
	public void save(final TEntity entity)
	{
        final TId id = _idResolver.invoke(entity);

        if(entity == null || id==null)
            return;

		Logging.i(LOG_TAG, "Saving entity: " + id.toString());

		final Optional<TEntity> result = getBy(id);
		if (result.hasValue())
		{
			Logging.i(LOG_TAG, "Remove existing entity: " + id.toString());
			onRepoModified(entity, RepoModifiedEvent.EDIT_ONE);
		}
		else {
			onRepoModified(entity, RepoModifiedEvent.ADD_ONE);
		}
		Logging.i(LOG_TAG, "Adding entity: " + id);
		_entities.put(id, entity);

	}

	/**
	 * A null id, or one whose toString is empty, counts as absent.
	 */
	public Optional<TEntity> getBy(final TId id)
	{
		if (id != null && !"".equals(id.toString())) {
			if (_entities.containsKey(id)) {
				return Optional.of(_entities.get(id));
			}
		}
		return Optional.absent();
	}

	public void saveAll(final List<TEntity> entities)
	{
		if(entities == null)
			return;

		for (TEntity entity : entities)
		{
			_entities.put(_idResolver.invoke(entity), entity);
		}
	}

	/**
	 * Re-saves the stored entity, which save finds present and so emits EDIT_ONE; an unknown id
	 * does nothing.
	 */
	public void update(final TId id) {
		final Optional<TEntity> result = getBy(id);
		if (result.hasValue()) {
			save(result.getValue());
		}
	}

	@Override
	public void removeBy(TId id)
	{
		if (id == null)
		{
			return;
		}
		if (_entities.containsKey(id))
		{
            // The entity is read before removal so the REMOVE_ONE event can carry it.
            final TEntity entity = _entities.get(id);
			_entities.remove(id);
            onRepoModified(entity, RepoModifiedEvent.REMOVE_ONE);
		}
	}

	/**
	 * Removes an entity.
	 * @param entity The entity to remove.
	 */
	public void remove(final TEntity entity) {
		// Delegates to removeBy, so a null resolved id is ignored and a real removal emits
		// REMOVE_ONE.
		final TId id = _idResolver.invoke(entity);
        removeBy(id);
    }

	/**
	 * Clears the map without emitting REMOVE_ONE for the entities dropped.
	 */
	@Override
	public void removeAll()
	{
		_entities.clear();
	}

	@Override
	public List<TEntity> getAll()
	{
		return new ArrayList<TEntity>(_entities.values());
	}
}
