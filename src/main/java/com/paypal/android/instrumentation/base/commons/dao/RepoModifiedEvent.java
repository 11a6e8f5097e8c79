package com.paypal.android.instrumentation.base.commons.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Change notice carrying the entity and one of ADD_ONE, EDIT_ONE or REMOVE_ONE.
 */
public class RepoModifiedEvent<TEntity> {
	/**
	 * RepoEvent has source retention, so nothing checks at run time that type holds one of the
	 * constants.
	 */
	@RepoEvent
	public final Integer type;
	public final TEntity entity;

	 /**
     * {@link Integer} annotation representing one of the various repository events.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RepoEvent {}

	/**
	 * Signal emitted when repository has added an entity.
	 */
	public static final int ADD_ONE = 0;

	/**
	 * Signal emitted when repository has edited an entity.
	 */
	public static final int EDIT_ONE = 1;

	/**
	 * Signal emitted when repository has removed an entity.
	 */
	public static final int REMOVE_ONE = 2;

	public RepoModifiedEvent(TEntity entity, @RepoEvent Integer event) {
		this.entity = entity;
		this.type = event;
	}

	public TEntity getEntity() {
		return entity;
	}
}
