/*
 * Loop that cycles the widget through its blocks until the service uses the app_widget_provider
 * layout or sets stopFlag. The service's pageSize serves as an elapsed-time counter in 200 ms
 * ticks. When it passes 5000, firstBlockIndex advances and the widget is redrawn.
 */
package cn.galvizo.widget;

import cn.galvizo.WidgetItem;

import com.tencent.emoney.R;

/**
 * 开启了板块轮动
 * 
 *
 */
final class RotationThread extends Thread {

	final UpdateService	service;

	RotationThread(UpdateService updateService) {
		service = updateService;
	}

	@Override
	public final void run() {

		for (;;) {
			if (service.layoutId == R.layout.app_widget_provider) {
				break;
			}

			if (service.stopFlag) {
				break;
			}

			try {
				Thread.sleep(200L);
				// Starting from 0, pageSize reaches 5000 after 25 ticks, so the block advances on
				// the 26th tick, about 5.2 s.
				if (service.pageSize < 5000) {
					service.pageSize += 200;
					continue;
				} 
				service.pageSize = 0;
				service.firstBlockIndex++;
				final int blockSize = UpdateService.blockList == null ? 0 :
						UpdateService.blockList.size();

				// If blockList is null, blockSize is 0, so the first test succeeds before get() is
				// reached.
				if (service.firstBlockIndex >= blockSize || UpdateService.blockList == null
						|| UpdateService.blockList.size() <= 0
						|| ((WidgetItem) UpdateService.blockList.get(service.firstBlockIndex)).hasEmptyText()) {
					/*
					 * 如果轮动到的板块是收藏行情，则跳过收藏行情，直接轮动到首个板块
					 */
					service.firstBlockIndex = 0;
				}

				service.redrawWidget();

			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
}
