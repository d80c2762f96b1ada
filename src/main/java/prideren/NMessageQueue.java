package prideren;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 消息队列
 */
public class NMessageQueue {
	/**
	 * Holds the posted Maps in arrival order; getMessage hands them out first-in, first-out. It is
	 * safe for one thread to post while another reads.
	 */
	private Queue mQueue = new ConcurrentLinkedQueue();		//消息队列
	
	/**
	 * 清除所有消息
	 */
	public void clear() {
		mQueue.clear();
	}
	
	/**
	 * 发送消息
	 * @param map 消息集合
	 */
	@SuppressWarnings("unchecked")
	public void postMessage(Map map) {
		mQueue.offer(map);
	}
	
	/**
	 * 读取消息
	 * @param timeout 等待时长（毫秒）
	 * @return 消息集合，超时返回null
	 */
	public Map getMessage(int timeout) {
		Map message = null;
		int sleepTime = 100;
		int sumSleepTime = 0;
		// Checks every 100 ms. Time spent asleep counts even when the sleep is interrupted. With
		// timeout 250, null comes after the third sleep (300 > 250); with timeout 0, after one
		// sleep.
		while (mQueue.isEmpty()) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				sumSleepTime += sleepTime;
				if (sumSleepTime > timeout) {
					return null;
				}
			}
		}
		message = (Map)mQueue.poll();
		return message;
	}
}
