/*
 * Carries the amount figures the server returns for payment. EntityUtils fills them in from the
 * response JSON. All values are whole ints, with no fractional part.
 */
package com.cyvalor.stjp.student.newcar.pay;

public class PayMoneyEntity {

    private int theoreticalLearning;
    private int distanceEducation;
    /**
     * PayActivity treats this as fen and divides by 100 for display.
     */
    private int payMoney;

    public int getTheoreticalLearning() {
        return theoreticalLearning;
    }

    public void setTheoreticalLearning(int theoreticalLearning) {
        this.theoreticalLearning = theoreticalLearning;
    }

    public int getDistanceEducation() {
        return distanceEducation;
    }

    public void setDistanceEducation(int distanceEducation) {
        this.distanceEducation = distanceEducation;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    public String toString() {
        return "PayMoneyEntity{" +
                "theoreticalLearning=" + theoreticalLearning +
                ", distanceEducation=" + distanceEducation +
                ", payMoney=" + payMoney +
                '}';
    }
}
