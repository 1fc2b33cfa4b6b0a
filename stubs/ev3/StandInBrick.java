/* Stand-in EV3 brick: it answers just the calls that leJOS's MotorPort, UnregulatedMotor,
 * Button and Sound make. */
package ev3;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import lejos.hardware.Brick;
import lejos.hardware.BrickFinder;
import lejos.hardware.port.Port;
import lejos.hardware.port.TachoMotorPort;

/**Brick, keys and audio: a button id is read from standard input, one a line, and a
 * sound prints its number*/
public class StandInBrick implements InvocationHandler{

	/**standard input, from which button ids are read*/
	private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	/**Makes a stand-in brick leJOS's default brick*/
	public static void setDefault(){
		BrickFinder.setDefault((Brick) proxy(new StandInBrick(), Brick.class));
	}

	/**Starts JointTest on the stand-in brick*/
	public static void main(String[] args){
		setDefault();
		JointTest.main(args);
	}

	/**Returns an object of the given types whose calls h answers*/
	private static Object proxy(InvocationHandler h, Class<?>... types){
		return Proxy.newProxyInstance(StandInBrick.class.getClassLoader(), types, h);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception{
		switch(method.getName()){
		case "getPort": return proxy(new Motor((String) args[0]), Port.class, TachoMotorPort.class);
		case "getKey": case "getKeys": case "getAudio": return proxy(this, method.getReturnType());
		case "waitForAnyPress":
			String line = in.readLine();
			// end of input: the brick is switched off
			if(line == null){System.exit(0);}
			return Integer.parseInt(line.trim());
		case "systemSound": System.out.println("sound " + args[0]);
		}
		return null;
	}

	/**Motor port whose tacho count turns by power/100 degrees a millisecond*/
	private static class Motor implements InvocationHandler{

		/**port name*/
		private final String port;
		/**degrees turned since the last reset*/
		private double degrees;
		/**power applied*/
		private int power;
		/**time of the last call in nanoseconds*/
		private long last = System.nanoTime();

		Motor(String port){this.port = port;}

		@Override
		public synchronized Object invoke(Object proxy, Method method, Object[] args){
			long now = System.nanoTime();
			// The count here grows linearly with power and elapsed time, with none of the ramp or
			// load of a real EV3 motor.
			degrees += power / 100d * (now - last) / 1e6;
			last = now;
			switch(method.getName()){
			case "open": return proxy;
			case "getTachoCount": return (int) degrees;
			case "resetTachoCount": degrees = 0; break;
			case "controlMotor":
				int p = (Integer) args[0];
				if(power != 0 && p == 0){System.out.println("motor " + port + " stopped at " + (int) degrees);}
				power = p;
			}
			return null;
		}
	}
}
