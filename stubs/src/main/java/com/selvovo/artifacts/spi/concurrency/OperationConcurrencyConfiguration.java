// Stand-in for the integration host's SDK: serialises operations on entities that share a value of a guarded field template.
package com.selvovo.artifacts.spi.concurrency;

import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.jdt.annotation.Nullable;

public class OperationConcurrencyConfiguration {

	private final List<FieldTemplate<?>> guardedTemplates = new ArrayList<>();
	private final Map<List<Object>, ReentrantLock> locks = new ConcurrentHashMap<>();

	public void guardConcurrentAccess(FieldTemplate<?> fieldTemplate) {
		guardedTemplates.add(fieldTemplate);
	}

	/**
	 * Runs the operation while holding, for each guarded template, the lock of the entity's value of that
	 * template; an entity without such a value runs unguarded.
	 */
	public <T> T guard(@Nullable Entity entity, Callable<T> operation) throws Exception {
		List<ReentrantLock> held = new ArrayList<>();
		try {
			for (FieldTemplate<?> template : guardedTemplates) {
				Field<?> field = entity == null ? null : entity.getSchema().getField(template);
				Object value = field == null ? null : entity.getAttribute(field);
				if (value != null) {
					ReentrantLock lock = locks.computeIfAbsent(List.of(template, value), key -> new ReentrantLock());
					lock.lockInterruptibly();
					held.add(lock);
				}
			}
			return operation.call();
		} finally {
			held.forEach(ReentrantLock::unlock);
		}
	}
}
