/*
 * Keeps entities in a HashMap keyed by the id each entity reports through GenericEntity, and logs
 * saves through Android's Log. It is abstract because subclasses must supply update, remove and
 * the change observable from IRepository.
 */
package com.paypal.android.instrumentation.base.commons.dao;

import android.util.Log;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GenericRepository<TEntity extends GenericEntity<TId>, TId extends Serializable> implements IRepository<TEntity, TId>
{
	protected final Map<TId, TEntity> _entities = new HashMap<TId, TEntity>();
	protected final String LOG_TAG = GenericRepository.class.getSimpleName();

	public void save(final TEntity entity)
	{
		Log.i(LOG_TAG, "Saving entity: " + entity.getId().toString());
		Assert.Argument.isNotNull("entity", entity);
		Assert.State.isValid(entity.getId() != null);

		final Optional<TEntity> result = getBy(entity.getId());
		if (result.hasValue())
		{
			Log.i(LOG_TAG, "Remove existing entity: " + entity.getId().toString());
			_entities.remove(result.getValue());
		}
		Log.i(LOG_TAG, "Adding entity: " + entity.getId());
		_entities.put(entity.getId(), entity);
	}

	/**
	 * A null id, or one whose toString is empty, counts as absent without consulting the map.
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

	/**
	 * Unlike save, this skips logging and the argument and id checks.
	 */
	public void saveAll(final List<TEntity> entities)
	{
		for (TEntity entity : entities)
		{
			_entities.put(entity.getId(), entity);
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
			_entities.remove(id);
		}
	}

	@Override
	public void removeAll()
	{
		_entities.clear();
	}

	/**
	 * Returns a new list, so changes to it do not alter the stored entities.
	 */
	@Override
	public List<TEntity> getAll()
	{
		return new ArrayList<TEntity>(_entities.values());
	}
}
