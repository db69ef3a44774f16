package org.obvotec.jamox.core.model.block.parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.model.InvalidElementStateException;

/**
 * ParameterObserver helper class.
 * 
 * 
 */
public abstract class ParameterObservableHelper {

	/** parameter observers. */
	protected Set<BlockModel> observers;

	/**
	 * Per-helper flag; true only while notifyAllObservers runs on this instance.
	 */
	private boolean notifying = false;

	/**
	 * Static, so false silences every helper at once.
	 */
	private static boolean notifiable = true;

	/**
	 * Constructor.
	 */
	public ParameterObservableHelper() {
		observers = new HashSet<BlockModel>();
	}

	/**
	 * adds parameter observer.
	 * 
	 * @param observer observer.
	 */
	public void addObserver(BlockModel observer) {
		observers.add(observer);
	}

	/**
	 * deletes parameter observer.
	 * 
	 * @param observer observer.
	 */
	public abstract void deleteObserver(BlockModel observer);

	/**
	 * notify ths observers.
	 * 
	 * @throws InvalidElementStateException If there is any <code>InvalidState</code> found.
	 */
	public void notifyObservers() throws InvalidElementStateException {
		if (!notifiable) return;
		// Re-entering the same helper during its own notification means the observers' applies led
		// back here, so the dependency loop is reported.
		if (notifying) {
			// Cause a new exception(to check the loop correctly), then
			// indicates that loop exception must not re-cause.
			notifying = false;
			throw new ParameterLoopException(Messages.getString("ParameterObserverHelper.0"), this); //$NON-NLS-1$
		}
		notifying = true;

		try {
			notifyAllObservers();
		} catch (ParameterLoopException e) {
			notifying = false;
			throw e;
		} catch (ParameterFormatException e) {
			throw e;
		} finally {
			notifying = false;
		}
	}

	/**
	 * notifies all observers.
	 * 
	 * @throws InvalidElementStateException If there is any <code>InvalidState</code>.
	 */
	protected abstract void notifyAllObservers() throws InvalidElementStateException;

	/**
	 * 通知を受け取るブロックが存在するか否かを取得する。
	 * 
	 * @return 存在すべきオブサーバーがいる場合はtrue。
	 */
	public boolean hasAnyObservers() {
		return observers.size() != 0;
	}

	/**
	 * 与えられたオブザーバーのうち、リスト内の他のブロックを観測していないものを求める。
	 * 
	 * @param originalObservers オブザーバーのリスト。
	 * @return 編集すべき最小限のオブザーバーのリスト
	 */
	public static List<BlockModel> getMinimumObservers(List<BlockModel> originalObservers) {

		// Sorts a copy; the caller's list is untouched, and BlockModel must be comparable.
		List<BlockModel> sortedObservers = new ArrayList<BlockModel>(originalObservers.size());
		sortedObservers.addAll(originalObservers);
		Collections.sort(sortedObservers);

		List<BlockModel> minimumObservers = new ArrayList<BlockModel>();

		// Example: if A observes B and both are listed, only B is kept. The result follows sorted
		// order.
		for (BlockModel blk : sortedObservers) {
			boolean observer = false;
			for (BlockModel blk2 : sortedObservers) {
				if (blk != blk2 && blk.isObserverOf(blk2.getName())) {
					observer = true;
					break;
				}
			}
			if (!observer) {
				minimumObservers.add(blk);
			}
		}

		return minimumObservers;
	}

	/**
	 * apply可能か否かを設定する。
	 * 
	 * @param notifiable apply可能ならばtrue、不可能ならばfalse。
	 */
	public static void setNotifiable(boolean notifiable) {
		ParameterObservableHelper.notifiable = notifiable;
	}
}
