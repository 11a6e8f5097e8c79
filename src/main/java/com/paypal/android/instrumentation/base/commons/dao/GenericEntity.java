/*
 * Lets an entity report its own serializable id, which repositories use as its key.
 */
package com.paypal.android.instrumentation.base.commons.dao;

import java.io.Serializable;

public interface GenericEntity<TId extends Serializable>
{
	TId getId();
}
