package mellano.oms.infra;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Tests' helper: one call made by two threads that start it at the same moment, as two sessions would. */
public final class AtOnce {

  private AtOnce() {
  }

  /** The answers of the two threads, each to the same call. */
  public static <T> List<T> twice(Callable<T> call) throws Exception {
    ExecutorService two = Executors.newFixedThreadPool(2);
    try {
      CyclicBarrier together = new CyclicBarrier(2);
      Callable<T> both = () -> {
        together.await();
        return call.call();
      };
      Future<T> first = two.submit(both);
      Future<T> second = two.submit(both);
      return Arrays.asList(first.get(), second.get());
    } finally {
      two.shutdownNow();
    }
  }
}
